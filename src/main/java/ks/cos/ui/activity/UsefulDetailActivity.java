/*
 * Shows one practical-information item. onCreate parses the "entity" intent extra into a
 * PracticalsEntity and queues 1048832. The background handler fetches the full PracticalinfoEntity
 * by that item's id, stores it in detailEntity and sends an empty UI message with the same code,
 * after which the title, summary and content are shown. A non-success response shows a toast, and
 * an AppException shows the HTTP error.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.PracticalinfoEntity;
import ks.cos.entity.PracticalsEntity;
import ks.cos.protocol.PracticalinfoTask;

public class UsefulDetailActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.title)
	private TextView title;
	
	@ViewInject(R.id.desc)
	private TextView desc;
	
	@ViewInject(R.id.content)
	private TextView content;
	
	private PracticalsEntity entity;
	private PracticalinfoEntity detailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_useful_detail);
		ViewUtils.inject(this);
		setTitle("实用信息");
		// Only the id of this parsed entity is used, as the key for the detail request.
		entity = new Gson().fromJson(getIntent().getStringExtra("entity"), PracticalsEntity.class);
		sendEmptyBackgroundMessage(1048832);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// There is no null check here, because detailEntity is assigned before
			// sendEmptyUiMessage and no other path sends this code.
			title.setText(detailEntity.getTitle());
			desc.setText("概述："+detailEntity.getSummary());
			// The leading spaces indent the first line of the content body.
			content.setText("        "+detailEntity.getContent());
			break;
		default:
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			PracticalinfoTask task = new PracticalinfoTask();
			try {
				PracticalinfoTask.CommonResponse response = task.request(entity.getId());
				if(response.isSuccess()){
					detailEntity = response.practicalinfoEntity;
					sendEmptyUiMessage(1048832);
				}else{
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;

		default:
			break;
		}
	}
}
