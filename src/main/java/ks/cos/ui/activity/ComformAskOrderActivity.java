/*
 * Confirms an inquiry order with a chosen guide, with an optional coupon. onCreate reads the
 * inquiry and guide as JSON extras and queues a UI message that fills the views, a background
 * fetch of confirm info (coupons), and, for non-hot orders, a price-detail fetch. The coupon fetch
 * stores its result and posts a UI message that builds the coupon list. Submitting validates the
 * contact fields, then a background message calls ComformOrderTask. On success it posts two bus
 * events, opens the order detail, and later finishes. The UI and background handlers reuse the
 * same message codes for different jobs.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.ComfirmInforEntity;
import ks.cos.entity.GuiderEntity;
import ks.cos.entity.PriceDetailEntity;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.entity.bus.ComfirmOrderBusEntity;
import ks.cos.entity.bus.HomeToastBusEntity;
import ks.cos.entity.bus.SelectGuiderBusEntity;
import ks.cos.protocol.ComformOrderTask;
import ks.cos.protocol.GetComfirmTask;
import ks.cos.protocol.QuotedPriceTask;
import ks.cos.ui.adapter.CoupAdapter;
import ks.cos.ui.dialog.PriceDetailDialog;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.RegexUtils;

public class ComformAskOrderActivity extends BaseNavigationFragmentActivity {

	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.level)
	private TextView level;
	@ViewInject(R.id.couponNum)
	private TextView couponNum;
	@ViewInject(R.id.iv)
	private ImageView iv;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.money)
	private TextView money;
	@ViewInject(R.id.email)
	private EditText email;
	@ViewInject(R.id.nickName)
	private EditText nickName;
	@ViewInject(R.id.phone)
	private EditText phone;
	@ViewInject(R.id.orderNum)
	private TextView orderNum;
	@ViewInject(R.id.start)
	private TextView start;
	@ViewInject(R.id.end)
	private TextView end;
	@ViewInject(R.id.count)
	private TextView count;
	/**
	 * Both come from intent extras in onCreate, and every background request reads their ids.
	 */
	private XunjiaDeitailEntity entity;
	private GuiderEntity guideEntity;
	/**
	 * Filled only by the background price fetch, which runs for non-hot orders, so until then a
	 * tap on quotedPrice does nothing.
	 */
	private PriceDetailEntity priceDetailEntity;
	@ViewInject(R.id.lv)
	private ListView listView;
	@ViewInject(R.id.check)
	private Button check;

	/**
	 * Created only when the confirm info holds a non-empty coupon list.
	 */
	private CoupAdapter adapter;
	/**
	 * Set by background message 1048834; the coupon helpers read it to decide whether a coupon
	 * applies.
	 */
	private ComfirmInforEntity comfirmInforEntity;
	private boolean isHot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comfirm_order);
		ViewUtils.inject(this);
		setTitle("确认订单");
		entity = new Gson().fromJson(getIntent().getStringExtra("entity"),
				XunjiaDeitailEntity.class);
		guideEntity = new Gson().fromJson(getIntent().getStringExtra("guide"),
				GuiderEntity.class);
		// Defaults to false, which selects the normal layout and adds the price-detail fetch.
		isHot = getIntent().getBooleanExtra("isHot", false);
		// The UI fill uses only data already in the extras, so it can run before either network
		// reply.
		sendEmptyUiMessage(1048832);
		sendEmptyBackgroundMessage(1048834);
		if (!isHot) {
			sendEmptyBackgroundMessage(1048837);
		}
		// The contact phone starts with the value saved under "phone" in preferences.
		phone.setText(PreferenceUtils.getString(this, "phone"));
	}

	@OnClick(R.id.quotedPrice)
	public void quotedPrice(View view) {
		if (priceDetailEntity != null) {
			new PriceDetailDialog(this, priceDetailEntity).show();
		}
	}

	@OnClick(R.id.iv)
	public void showGuideInfo(View view) {
		if (guideEntity != null) {
			Intent intent = new Intent(this, GuideInforActivity.class);
			intent.putExtra("id", guideEntity.getGuideId());
			startActivity(intent);
		}
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Hot orders switch the header background, hide the level row and show the title; other
		// orders leave those views unchanged.
		case 1048832:
			if (entity != null) {
				if (isHot) {
					findViewById(R.id.hotView).setBackgroundResource(
							R.drawable.img_wf);
					findViewById(R.id.ll_level).setVisibility(View.GONE);
					title.setText("     " + entity.getTitle());
				}
				ImageLoaderUtils.displayImage(iv, guideEntity.getImg(),
						ImageLoaderUtils.buildOptionsCircle(R.drawable.img_ww));
				 money.setText("¥" + AppUtils.parsePrice(guideEntity.getCTotal()));
				name.setText(guideEntity.getName());
				orderNum.setText("询价单号：" + entity.getOrderNum());
				// Date, slot label, a space and the city; for example slot 2 gives "<startDate>下午
				// <scity>".
				start.setText(entity.getStartDate() + ""
						+ getTimelot(entity.getsTimeslot()) + " "
						+ entity.getScity());
				end.setText(entity.getEndDate() + ""
						+ getTimelot(entity.geteTimeslot()) + " "
						+ entity.getEcity());
				// Only non-hot orders show the adult and child split; hot orders show the total
				// alone.
				if (!isHot) {
					count.setText(entity.getCount() + "人（成人"
							+ entity.getAdult() + "人，儿童"
							+ entity.getChildren() + "人）");
				} else {
					count.setText(entity.getCount() + "人");
				}
				level.setText(entity.getLevel());
				type.setText(entity.getType());
			}
			break;
		// Runs after the confirm info arrives; the label shows the coupon count followed by "张可用".
		case 1048833:
			if (comfirmInforEntity != null) {
				if (comfirmInforEntity.getCou() != null
						&& !comfirmInforEntity.getCou().isEmpty()) {
					couponNum.setText(comfirmInforEntity.getCou().size()
							+ "张可用");
					adapter = new CoupAdapter(this);
					adapter.addDatas(comfirmInforEntity.getCou());
					listView.setAdapter(adapter);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// The adapter records one selected position, which getCouponId and
							// getCouponMoney read at submit time.
							adapter.setSelectPosition(position);
							adapter.notifyDataSetChanged();

						}
					});

				} else {
					// With no coupons the check button stops taking clicks, so it stays unselected
					// and no coupon is sent.
					check.setClickable(false);
				}
			}
			break;
		// On the UI side this code closes the screen; it is posted 500 ms after a successful
		// submit.
		case 1048834:
			finish();
			break;
		}
	}

	/**
	 * Maps slot 1 to morning and 2 to afternoon, and every other value, including 0, to evening.
	 */
	private String getTimelot(int type) {
		return type == 1 ? "上午" : (type == 2 ? "下午" : "晚上");
	}

	/**
	 * Queues the same background submission that comfirm triggers.
	 */
	public void onEventMainThread(SelectGuiderBusEntity entity) {
		Message me = obtainBackgroundMessage();
		me.arg1 = entity.getPosition();
		me.what = 1048833;
		sendBackgroundMessage(me);

	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {

		// Submits the order with the guide's rate, total and currency, the contact fields, and the
		// coupon's id and money, or null and 0 when none applies.
		case 1048833:
			try {
				ComformOrderTask.CommonResponse resp = new ComformOrderTask()
						.request(
								entity.getOrderId(),
								guideEntity.getGuideId(),
								guideEntity.getRate(),
								guideEntity.getCTotal(), getCouponMoney(),
								guideEntity.getCurrencyId(),
								getValue(nickName), getValue(email),
								getValue(phone), getCouponId());
				// On success, one bus event carries the toast text and another carries the order
				// number, the detail screen opens with the id and hot flag, and this screen closes
				// later.
				if (resp.isSuccess()) {
					EventBus.getDefault().post(
							new HomeToastBusEntity("订单确认成功"));
					EventBus.getDefault().post(
							new ComfirmOrderBusEntity(entity.getOrderNum()));
					Intent intent = new Intent(this, OrderDetailActivity.class);
					intent.putExtra("id", entity.getOrderId());
					intent.putExtra("hot", isHot);
					startActivity(intent);
					sendEmptyUiMessageDelayed(1048834, 500);
				} else {
					// A refused submit shows the server's message; a thrown AppException shows the
					// generic HTTP error instead.
					showToast(resp.getMsg());
				}

			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		// On the background side this code loads confirm info for the order and guide, and on
		// success it hands off to UI message 1048833.
		case 1048834:
			try {
				GetComfirmTask.CommonResponse resp = new GetComfirmTask()
						.request(entity.getOrderId(), guideEntity.getGuideId());
				if (resp.isSuccess()) {
					comfirmInforEntity = resp.entity;
					sendEmptyUiMessage(1048833);
				} else {
					showToast(resp.getMsg());
				}

			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		// Queued only for non-hot orders; on success it stores the price detail without any UI
		// refresh, since the dialog reads the field when tapped.
		case 1048837:
			try {
				QuotedPriceTask.CommonResponse resp = new QuotedPriceTask()
						.request(entity.getOrderId(), guideEntity.getGuideId());
				if (resp.isSuccess()) {
					priceDetailEntity = resp.entity;
				} else {
					showToast(resp.getMsg());
				}

			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
	}

	@OnClick(R.id.check)
	public void check(View view) {
		// The selected state both shows the coupon list and gates whether a coupon is sent with
		// the order.
		view.setSelected(!view.isSelected());
		listView.setVisibility(view.isSelected() ? View.VISIBLE : View.GONE);
	}

	/**
	 * Checks in order: name present, phone present, phone format, email present, email format. The
	 * first failure shows a toast and nothing is submitted.
	 */
	public void comfirm(View view) {
		if (TextUtils.isEmpty(getValue(nickName))) {
			showToast("请输入联系人姓名");
		} else if (TextUtils.isEmpty(getValue(phone))) {
			showToast("请输入联系人手机号码");
		} else if (!RegexUtils.checkMobile(getValue(phone))) {
			showToast("手机号码格式输入不正确");
		} else if (TextUtils.isEmpty(getValue(email))) {
			showToast("请输入邮箱地址");
		} else if (!RegexUtils.checkEmail(getValue(email))) {
			showToast("邮箱地址格式输入不正确");
		} else {
			sendEmptyBackgroundMessage(1048833);

		}
	}

	/**
	 * Returns the selected coupon's id only when the check button is selected, the list is
	 * non-empty and a position is set; for example selected with position 0 gives the first
	 * coupon's id, otherwise null.
	 */
	private String getCouponId() {
		return check.isSelected() && comfirmInforEntity != null
				&& comfirmInforEntity.getCou() != null
				&& !comfirmInforEntity.getCou().isEmpty() && adapter.getSelectPosition() >= 0 ? adapter
				.getItem(adapter.getSelectPosition()).getId() : null;
	}

	/**
	 * Uses the same conditions as getCouponId and returns 0 when no coupon applies, so the two
	 * values always agree.
	 */
	private double getCouponMoney() {
		return check.isSelected() && comfirmInforEntity != null
				&& comfirmInforEntity.getCou() != null
				&& !comfirmInforEntity.getCou().isEmpty() && adapter.getSelectPosition() >= 0 ? adapter
				.getItem(adapter.getSelectPosition()).getMoney() : 0;
	}
}
