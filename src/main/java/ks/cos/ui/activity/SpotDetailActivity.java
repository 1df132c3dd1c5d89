/*
 * Shows an attraction's details in two stages. onCreate parses the "entity" intent extra into an
 * AttractionsEntity and fills the name, English name, ticket and opening-time views from it. It
 * then queues 1048832 to handleBackgroundMessage, which calls AttractionsDetailTask with that
 * attraction's id. On success the AttractionsDetailEntity is sent back in the obj of a UI message
 * with the same code, and handleUiMessage fills the profile, address, website, note and image. A
 * non-success response shows its message as a toast, and an AppException shows the HTTP error.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.AttractionsDetailEntity;
import ks.cos.entity.AttractionsEntity;
import ks.cos.protocol.AttractionsDetailTask;
import ks.cos.utils.ImageLoaderUtils;

public class SpotDetailActivity extends BaseNavigationFragmentActivity {
	
	@ViewInject(R.id.name)
	private TextView name;
	
	@ViewInject(R.id.ename)
	private TextView ename;
	
	@ViewInject(R.id.price)
	private TextView price;
	
	@ViewInject(R.id.openTime)
	private TextView openTime;
	
	@ViewInject(R.id.desc)
	private TextView desc;
	
	@ViewInject(R.id.addr)
	private TextView addr;
	
	@ViewInject(R.id.netUrl)
	private TextView netUrl;
	
	@ViewInject(R.id.attention)
	private TextView attention;
	
	@ViewInject(R.id.iv)
	private ImageView imageView;

	private AttractionsEntity attractionsEntity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_spot_detail);
		ViewUtils.inject(this);
		setTitle("景点详情");
		// Must run before initData and before the queued request, since both dereference
		// attractionsEntity.
		attractionsEntity = new Gson().fromJson(getIntent().getStringExtra("entity"), AttractionsEntity.class);
		initData();
		sendEmptyBackgroundMessage(1048832);
	}
	
	private void initData(){
		name.setText(attractionsEntity.getName());
		ename.setText(attractionsEntity.getEName());
		// The ticket value is appended after a fixed label, so the view shows label plus value in
		// one string.
		price.setText("票        价："+attractionsEntity.getTicket());
		openTime.setText(attractionsEntity.getOpen());
	}
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// Only the successful branch of handleBackgroundMessage sends this code to the UI, so
			// obj is always the AttractionsDetailEntity set there.
			AttractionsDetailEntity entity = (AttractionsDetailEntity) msg.obj;
			desc.setText(entity.getProfile());
			addr.setText(entity.getAddress());
			netUrl.setText("网        址："+entity.getWebsite());
			attention.setText(entity.getNote());
			ImageLoaderUtils.displayImage(imageView, entity.getImgURL());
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
			AttractionsDetailTask task = new AttractionsDetailTask();
			try {
				AttractionsDetailTask.CommonResponse response = task.request(attractionsEntity.getId());
				if(response.isSuccess()){
					Message me = obtainUiMessage();
					me.what = 1048832;
					me.obj = response.attractionsDetailEntity;
					sendUiMessage(me);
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
