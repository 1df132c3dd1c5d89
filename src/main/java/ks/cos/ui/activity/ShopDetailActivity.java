/*
 * Shows a shop's details in two stages: basic fields come from the JSON "entity" intent extra
 * parsed into a ShopEntity, and the full record is then fetched by that shop's id. onCreate parses
 * the extra, fills the name, English name and rebate views, and queues message 1048832.
 * handleBackgroundMessage runs ShowDetailTask and, on success, passes the ShopDetailEntity to
 * handleUiMessage in the message's obj under the same code. A non-success response shows its
 * message as a toast, and an AppException shows the HTTP error; in both cases the views keep what
 * initData set.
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
import ks.cos.entity.ShopDetailEntity;
import ks.cos.entity.ShopEntity;
import ks.cos.protocol.ShowDetailTask;
import ks.cos.utils.ImageLoaderUtils;

public class ShopDetailActivity extends BaseNavigationFragmentActivity {
	
	@ViewInject(R.id.name)
	private TextView name;
	
	@ViewInject(R.id.ename)
	private TextView ename;
	
	@ViewInject(R.id.fanyong)
	private TextView fanyong;
	
	@ViewInject(R.id.desc)
	private TextView desc;
	
	@ViewInject(R.id.addr)
	private TextView addr;
	
	@ViewInject(R.id.netUrl)
	private TextView netUrl;
	
	@ViewInject(R.id.attention)
	private TextView attention;
	
	@ViewInject(R.id.phone)
	private TextView phone;
	
	@ViewInject(R.id.iv)
	private ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_detail);
		// setContentView must run first so the @ViewInject ids resolve against the inflated
		// layout, and initData needs these injected views.
		ViewUtils.inject(this);
		setTitle("购物店详情");
		// Parsed before initData and before the request is queued, because both read shopEntity.
		this.shopEntity = new Gson().fromJson(getIntent().getStringExtra("entity"), ShopEntity.class);
		initData();
		sendEmptyBackgroundMessage(1048832);
	}
	
	private void initData(){
		name.setText(shopEntity.getName());
		ename.setText(shopEntity.getEName());
		fanyong.setText(shopEntity.getRebate());
	}
	private ShopEntity shopEntity; 
	
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			ShopDetailEntity entity = (ShopDetailEntity) msg.obj;
			desc.setText(entity.getKeepsake());
			addr.setText(entity.getAddress());
			netUrl.setText(entity.getWebsite());
			attention.setText(entity.getNote());
			phone.setText("联系方式："+entity.getPhone());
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
			ShowDetailTask task = new ShowDetailTask();
			try {
				ShowDetailTask.CommonResponse response = task.request(shopEntity.getId());
				if(response.isSuccess()){
					Message me = obtainUiMessage();
					me.what = 1048832;
					// The detail travels in obj rather than in a field, so handleUiMessage reads
					// it only from this message.
					me.obj = response.shopDetailEntity;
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
