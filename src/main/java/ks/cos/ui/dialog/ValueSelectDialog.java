/*
 * Titleless list dialog: the values are copied into a ValueSelectAdapter. A tap dismisses the
 * dialog and posts the choice, together with the caller's type, on the default EventBus.
 */
package ks.cos.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evravia.visitor.R;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import ks.cos.entity.bus.AddrBusEntity;
import ks.cos.ui.adapter.ValueSelectAdapter;

/**
 * 从列表中选一项，以 AddrBusEntity(type, position) 发出后关闭。
 */
public class ValueSelectDialog extends Dialog {

	public ValueSelectDialog(Context context, List<String> values, final int type) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_value_select);
		ValueSelectAdapter adapter = new ValueSelectAdapter(context);
		// The adapter gets a copy, so later changes to the caller's list do not show in the
		// dialog.
		adapter.setDatas(new ArrayList<String>(values));
		ListView lv = (ListView) findViewById(R.id.lv);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The index is posted, not the text; tapping the third value posts position 2.
				EventBus.getDefault().post(new AddrBusEntity(type, position));
			}
		});
	}
}
