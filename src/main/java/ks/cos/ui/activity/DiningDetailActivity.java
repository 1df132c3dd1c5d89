/*
 * Shows one restaurant's details. The list entry arrives as JSON in the "entity" intent extra and
 * its basic fields are shown at once. A background message then fetches the full detail by the
 * entry's id and passes it to the UI handler, which fills in the remaining views and the photo
 * grid. Tapping a grid photo opens a preview over the grid's non-blank image URLs.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.ImageEntity;
import ks.cos.entity.RestaurantsDetatilEntity;
import ks.cos.entity.RestaurantsEntity;
import ks.cos.protocol.RestaurantsDetatilTask;
import ks.cos.ui.adapter.ImageGridAdapter;
import ks.cos.ui.dialog.PreviewDialog;
import ks.cos.utils.ImageLoaderUtils;

import org.json.JSONArray;

public class DiningDetailActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.iv)
	private ImageView imageView;
	@ViewInject(R.id.gridview)
	private GridView gridView;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.ename)
	private TextView ename;
	@ViewInject(R.id.addr)
	private TextView addr;
	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.desc)
	private TextView desc;
	@ViewInject(R.id.netUrl)
	private TextView netUrl;
	@ViewInject(R.id.phone)
	private TextView phone;
	@ViewInject(R.id.meishi)
	private TextView meishi;
	@ViewInject(R.id.caidan)
	private TextView caidan;

	/**
	 * Set once in onCreate; initData reads its fields and the background fetch reads its id.
	 */
	private RestaurantsEntity restaurantsEntity;
	/**
	 * Created only when the detail response carries at least one image, so it stays null
	 * otherwise.
	 */
	private ImageGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dining_detail);
		ViewUtils.inject(this);
		setTitle("餐厅详情");
		String entityStr = getIntent().getStringExtra("entity");
		// Must be parsed before initData and before the fetch is posted, because both read it.
		restaurantsEntity = new Gson().fromJson(entityStr,
				RestaurantsEntity.class);
		initData();
		// Starts the detail request on the background handler; its result comes back to
		// handleUiMessage under the same message code.
		sendEmptyBackgroundMessage(1048832);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getUrl drops blank entries, so the blanks before this one are taken off its index
				int index = position;
				// For grid items [a, "", b], a tap at position 2 counts one blank and opens the
				// preview at index 1, which is b in the filtered list.
				for (int i = 0; i < position; i++) {
					if (TextUtils.isEmpty(adapter.getItem(i))) {
						index--;
					}
				}
				new PreviewDialog(DiningDetailActivity.this, getUrl(), index)
						.show();
			}
		});
	}

	/*
	 * 拿到网络地址
	 */
	private String getUrl() {
		// Empty URLs are dropped, so a grid position is moved down by the blanks before it.
		JSONArray ar = new JSONArray();
		for (String url : adapter.getDatas()) {
			if (!TextUtils.isEmpty(url)) {
				ar.put(url);
			}
		}
		// For items [a, "", b] this returns the JSON text ["a","b"]; if every item is blank it
		// returns [].
		return ar.toString();
	}

	private void initData() {
		name.setText(restaurantsEntity.getName());
		ename.setText(restaurantsEntity.getEName());
		addr.setText(restaurantsEntity.getAddress());
		type.setText(restaurantsEntity.getType());
	}

	/**
	 * 创建一个按钮
	 */
	private View buildButton(String text) {
		// The inflated layout must have a ViewGroup as its first child with the Button as that
		// group's first child; the outer layout is returned, not the button.
		ViewGroup view = (ViewGroup) View.inflate(this, R.layout.view_button,
				null);
		Button bt = (Button) ((ViewGroup) view.getChildAt(0)).getChildAt(0);
		bt.setText(text);
		return view;
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			// The object is the detail entity that handleBackgroundMessage put on the message
			// after a successful request.
			RestaurantsDetatilEntity entity = (RestaurantsDetatilEntity) msg.obj;
			desc.setText(entity.getProfile());
			netUrl.setText(entity.getWebsite());
			phone.setText("联系方法：" + entity.getContact());
			ImageLoaderUtils.displayImage(imageView, entity.getImgURL());
			imageView.setTag(entity.getImgURL());
			// The grid's parent container is shown and the adapter is built only when there are
			// images, so a detail without images leaves the grid area as the layout defines it.
			if (entity.getImgs() != null && !entity.getImgs().isEmpty()) {
				((ViewGroup) gridView.getParent()).setVisibility(View.VISIBLE);
				adapter = new ImageGridAdapter(this);
				for (ImageEntity img : entity.getImgs()) {
					adapter.addData(img.getImgURL());
				}
				// The adapter is attached after all URLs are added, so the grid gets the complete
				// list in one pass.
				gridView.setAdapter(adapter);
			}
			meishi.setText(entity.getCuisine());
			caidan.setText(entity.getMenu());
			break;
		}
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				// Runs on the background thread; the request is keyed only by the id of the entry
				// passed in.
				RestaurantsDetatilTask.CommonResponse response = new RestaurantsDetatilTask()
						.request(restaurantsEntity.getId());
				// Only a success reaches the UI thread. A server refusal shows the server's
				// message, and an AppException shows the generic HTTP error, leaving the views as
				// initData set them.
				if (response.isSuccess()) {
					Message me = obtainUiMessage();
					me.what = 1048832;
					me.obj = response.restaurantsDetatilEntity;
					sendUiMessage(me);
				} else {
					showToast(response.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
	}

}
