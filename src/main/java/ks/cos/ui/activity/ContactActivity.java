/*
 * Shows a contact's name, phone and email for the id passed in the intent. onCreate queues a
 * background message that calls ContactTask; on success it stores the entity and posts a UI
 * message with the same code, which copies the fields into the text views.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.ContactEntity;
import ks.cos.protocol.ContactTask;

public class ContactActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.email)
	private TextView email;
	private ContactEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);
		ViewUtils.inject(this);
		setTitle("联系人信息");
		sendEmptyBackgroundMessage(1048832);

	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// The null check skips the fill if the UI message arrives before any entity was
			// stored.
			if (entity != null) {
				name.setText(entity.getName());
				phone.setText(entity.getPhone());
				email.setText(entity.getEmail());
			}
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				ContactTask.CommonResponse resp = new ContactTask()
						.request(getIntent().getStringExtra("id"));
				// The break is reached only on success; a refused reply and a thrown AppException
				// both fall through to showHttpError.
				if (resp.isSuccess()) {
					entity = resp.entity;
					sendEmptyUiMessage(1048832);
					break;
				}
			} catch (AppException e) {
				e.printStackTrace();
			}
			showHttpError();
			break;
		}
	}

}
