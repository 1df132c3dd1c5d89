/*
 * Shows one tour order: fetches it on a background message, then fills the layout and payment,
 * rating, coupon and guide sections on the UI message 1048832. The "hot" intent extra picks
 * OrderHotTask or OrderNormalTask; both store the result in the shared entity field and post UI
 * message 1048832. The button's current text doubles as state: pay(), both payment requests and
 * paySuc() read it to tell deposit from balance, so it must be set by a render before any payment
 * starts. EventBus events and a successful payment or rating each trigger another fetch or a
 * re-render.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.EvalueEntity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.OrderInfoEntity;
import ks.cos.entity.PriceDetailEntity;
import ks.cos.entity.SetmsgEntity;
import ks.cos.entity.bus.CompleteOrderSucBusEntity;
import ks.cos.entity.bus.EvalueSucBusEntity;
import ks.cos.entity.bus.FinishOrderBusEntity;
import ks.cos.entity.bus.PaySucBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.extras.alipay.AlipayUtils;
import ks.cos.extras.wxpay.WXPayUtils;
import ks.cos.protocol.AlipayTask;
import ks.cos.protocol.EvalueTask;
import ks.cos.protocol.OrderHotTask;
import ks.cos.protocol.OrderNormalTask;
import ks.cos.protocol.QuotedPriceTask;
import ks.cos.protocol.WxpayTask;
import ks.cos.ui.dialog.PaySelectDialog;
import ks.cos.ui.dialog.PriceDetailDialog;
import ks.cos.ui.widgets.StarView;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.PreferenceUtils;

public class OrderDetailActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.orderNum)
	private TextView orderNum;
	@ViewInject(R.id.state)
	private TextView state;
	@ViewInject(R.id.type)
	private TextView type;
	@ViewInject(R.id.count)
	private TextView count;
	@ViewInject(R.id.title)
	private TextView title;
	@ViewInject(R.id.start)
	private TextView start;
	@ViewInject(R.id.end)
	private TextView end;

	@ViewInject(R.id.iv)
	private ImageView image;
	@ViewInject(R.id.price)
	private TextView price;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.phone)
	private TextView phone;

	@ViewInject(R.id.money1)
	private TextView money1;
	@ViewInject(R.id.money2)
	private TextView money2;
	@ViewInject(R.id.money3)
	private TextView money3;
	@ViewInject(R.id.money4)
	private TextView money4;
	@ViewInject(R.id.money5)
	private TextView money5;
	@ViewInject(R.id.factMoney)
	private TextView factMoney;
	@ViewInject(R.id.startView)
	private StarView starView;
	@ViewInject(R.id.button)
	private Button button;
	@ViewInject(R.id.evalue)
	private View evalue;
	@ViewInject(R.id.input)
	private EditText input;
	@ViewInject(R.id.ll_last)
	private View ll_last;
	@ViewInject(R.id.lastTime)
	private TextView lastTime;

	/**
	 * Parses the "yyyy-MM-dd" dates from the server; sdf2 reformats them as year, month and day
	 * with Chinese unit characters for the coupon validity line.
	 */
	private SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy" + "年" + "MM"
			+ "月" + "dd" + "日");

	/**
	 * 是不是超值
	 */
	private boolean isHot;
	/**
	 * 是否是微信支付
	 */
	private boolean isPayByWechat;
	/**
	 * 详情
	 */
	private OrderInfoEntity entity;
	/**
	 * 价格详情
	 */
	private PriceDetailEntity priceDetailEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_infor);
		ViewUtils.inject(this);
		// Fixed for the activity's life; every later fetch and the travel detail screen branch on
		// it.
		isHot = getIntent().getBooleanExtra("hot", false);
		tvRight.setText("联系客服");
		if (isHot) {
			sendEmptyBackgroundMessage(1048833);
		} else {
			findViewById(R.id.hot).setVisibility(View.GONE);
			findViewById(R.id.team).setVisibility(View.GONE);
			sendEmptyBackgroundMessage(1048832);
		}
		setTitle("我的订单");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume always follows onCreate, so a first open fetches twice: once at once and again
		// 800 ms later. Coming back from another screen refetches only through this path.
		if (isHot) {
			sendEmptyBackgroundMessageDelayed(1048833, 800);
		} else {
			findViewById(R.id.hot).setVisibility(View.GONE);
			findViewById(R.id.team).setVisibility(View.GONE);
			sendEmptyBackgroundMessageDelayed(1048832, 800);
		}
	}

	@Override
	protected void onRightClick() {
		super.onRightClick();
		AppUtils.callService(OrderDetailActivity.this);
	}

	/**
	 * The button sits inside a parent row that render hides first, so showing it means making that
	 * parent visible again.
	 */
	private void setButtonText(String text) {
		((View) button.getParent()).setVisibility(View.VISIBLE);
		button.setText(text);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		// Render step; it does nothing until a fetch has stored entity.
		case 1048832: {
			if (entity != null) {
				if (!isHot) {
					// The quote needed by the price detail dialog is fetched only for normal
					// orders and on every render, so priceDetailEntity stays null for hot orders.
					sendEmptyBackgroundMessage(1048837);
				}
				((View) button.getParent()).setVisibility(View.GONE);
				ll_last.setVisibility(View.GONE);
				orderNum.setText("询价单号：" + entity.getOrderNum());
				type.setText(entity.getType());
				count.setText(entity.getCount() + "人");
				title.setText(entity.getTitle());
				start.setText(entity.getStartDate()
						+ getTimelot(entity.getsTimeslot()) + " "
						+ entity.getScity());
				end.setText(entity.getEndDate()
						+ getTimelot(entity.geteTimeslot()) + " "
						+ entity.getEcity());
				// Both amounts start as paid; state 7, 9 and unknown states mark both unpaid,
				// while 8 and 12 mark only the balance unpaid, e.g. state 8 shows the deposit row
				// as paid and the balance row as unpaid.
				String depositPaidLabel = "(已付)";
				String balancePaidLabel = "(已付)";
				// Order state codes 7 to 15 each pick a label and colour; a code outside that
				// range falls to the last branch and shows an empty label.
				if (entity.getState() == 7) {
					state.setText("待付定金");
					setButtonText("支付定金");
					ll_last.setVisibility(View.VISIBLE);
					setLastTime();
					depositPaidLabel = "(未付)";
					balancePaidLabel = "(未付)";
				} else if (entity.getState() == 8) {
					state.setText("待付余款");
					state.setTextColor(Color.parseColor("#F8646A"));
					setButtonText("支付余款");
					ll_last.setVisibility(View.VISIBLE);
					setLastTime();
					balancePaidLabel = "(未付)";
				} else if (entity.getState() == 9) {
					state.setText("已过期");
					depositPaidLabel = "(未付)";
					balancePaidLabel = "(未付)";
				} else if (entity.getState() == 10) {
					state.setText("待评价");
					state.setTextColor(Color.parseColor("#3c8bff"));
					evalue.setVisibility(View.VISIBLE);
				} else if (entity.getState() == 11) {
					state.setText("进行中");
					state.setTextColor(Color.parseColor("#5B9CFE"));
					setButtonText("完成");
				} else if (entity.getState() == 12) {
					state.setText("已违约");
					balancePaidLabel = "(未付)";
				} else if (entity.getState() == 13) {
					state.setText("完成确认中");
					// State 13 offers the complete button only when getCusConfirm() is 1.
					if (entity.getCusConfirm() == 1) {
						setButtonText("完成");
					}
				} else if (entity.getState() == 14) {
					state.setText("已评价");
					evalue.setVisibility(View.VISIBLE);
					if (entity.getScore() != null) {
						input.setText(entity.getScore().getContent());
						starView.setStartNum(entity.getScore().getLevel());
					}
					// A rated order shows the stored text and stars read-only and hides the submit
					// button.
					input.setFocusable(false);
					starView.setCanClick(false);
					findViewById(R.id.evalueBt).setVisibility(View.INVISIBLE);
				} else if (entity.getState() == 15) {
					state.setText("已付余款");
				} else {
					state.setText("");
					depositPaidLabel = "(未付)";
					balancePaidLabel = "(未付)";
				}
				// Unit suffix appended to every amount shown below.
				String money = "元";
				if (entity.getGuide() != null) {
					ImageLoaderUtils.displayImage(image, entity.getGuide()
							.getImg(), ImageLoaderUtils
							.buildOptionsCircle(R.drawable.img_ww));
					image.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (entity != null) {
								Intent intent = new Intent(
										OrderDetailActivity.this,
										GuideInforActivity.class);
								// The guide's phone is offered only in states 15 and 11, the same
								// rule that the phone row below uses.
								if (entity.getState() == 15
										|| entity.getState() == 11) {
									intent.putExtra("showPhone", true);
								} else {
									intent.putExtra("showPhone", false);
								}
								intent.putExtra("id", entity.getGuideId());
								startActivity(intent);
							}
						}
					});
					// An empty total shows "0" rather than a bare unit.
					if (!TextUtils.isEmpty(entity.getGuide().getCTotal())) {
						price.setText(entity.getGuide().getCTotal() + money);
					} else {
						price.setText("0" + money);
					}
					name.setText(entity.getGuide().getName());
					if ((entity.getState() == 15 || entity.getState() == 11)
							&& !TextUtils.isEmpty(entity.getGuide().getPhone())) {
						phone.setVisibility(View.VISIBLE);
						phone.setText(entity.getGuide().getPhone());
					} else {
						phone.setVisibility(View.GONE);
					}
				}
				if (!TextUtils.isEmpty(entity.getQuotePrice())) {
					money1.setText(entity.getQuotePrice() + money);
				} else {
					money1.setText("0" + money);
				}
				money3.setText(entity.getOrderPrice() + money);
				money2.setText("-" + entity.getDiscount() + money);
				money4.setText(depositPaidLabel + entity.getDeposit() + money);
				money5.setText(balancePaidLabel + entity.getBalance() + money);
				// Only the two payable states show an amount due: deposit for 7, balance for 8;
				// every other state hides the ll_1 and ll_2 rows.
				if (entity.getState() == 7) {
					factMoney.setText(entity.getDeposit() + money);
				} else {
					if (entity.getState() == 8) {
						factMoney.setText(entity.getBalance() + money);
					} else {
						findViewById(R.id.ll_1).setVisibility(View.INVISIBLE);
						findViewById(R.id.ll_2).setVisibility(View.INVISIBLE);
					}
				}
				// The coupon block stays hidden unless the order carries a coupon; its period is
				// both coupon dates run through getTime.
				if (entity.getCou() != null) {
					findViewById(R.id.ll_coupon).setVisibility(View.VISIBLE);
					TextView couTitle = (TextView) findViewById(R.id.couTitle);
					TextView couMoney = (TextView) findViewById(R.id.couMoney);
					TextView couTime = (TextView) findViewById(R.id.couTime);
					couTime.setText(getTime(entity.getCou().getStartDate())
							+ "-" + getTime(entity.getCou().getEndDate()));
					couTitle.setText(entity.getCou().getTitle());
					couMoney.setText(entity.getCou().getMoney()
							+ entity.getCou().getCurrency());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Converts a "yyyy-MM-dd" string to the sdf2 form; a string that does not parse is returned
	 * unchanged.
	 */
	private String getTime(String time) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(sdf1.parse(time));
			time = sdf2.format(calendar.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Writes only while the countdown row is visible, so refresh ticks do nothing outside states 7
	 * and 8.
	 */
	private void setLastTime() {
		if (entity != null && ll_last.getVisibility() == View.VISIBLE) {
			lastTime.setText(AppUtils.getLastTime(entity.getDepositLast()));
		}
	}

	/**
	 * Each RefreshLastTimeBusEntity event recomputes the text from getDepositLast(); the parameter
	 * shadows the entity field and is not used.
	 */
	public void onEventMainThread(RefreshLastTimeBusEntity entity) {
		setLastTime();
	}

	/**
	 * Dispatches on the button label set by render, so this method can only act as the current
	 * order state allows.
	 */
	@OnClick(R.id.button)
	public void pay(View v) {
		if (entity != null) {
			if ("支付定金".equals(getValue(button))
					|| "支付余款".equals(getValue(button))) {
				new PaySelectDialog(OrderDetailActivity.this,
						new PaySelectDialog.OnSelectListener() {

							@Override
							public void isWechat(boolean flag) {
								// Remembers the chosen channel and hands the order request to the
								// background thread through message 1048834 or 1048835.
								isPayByWechat = flag;
								if (isPayByWechat) {
									sendEmptyBackgroundMessage(1048834);
								} else {
									sendEmptyBackgroundMessage(1048835);
								}
							}
						}).show();
			} else if ("完成".equals(getValue(button))) {
				// Completion is not sent from here; a FinishOrderBusEntity carrying the order id
				// and false is posted for a subscriber, and the matching CompleteOrderSucBusEntity
				// later triggers a refetch.
				EventBus.getDefault().post(
						new FinishOrderBusEntity(entity.getOrderId(), false));
			}
		}
	}

	@OnClick(R.id.detail)
	public void detailTravle(View v) {
		if (entity != null) {
			if (isHot) {
				Intent intent = new Intent(this, TravelHotActivity.class);
				intent.putExtra("id", entity.getOrderId());
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, TravelNormalActivity.class);
				intent.putExtra("id", entity.getOrderId());
				startActivity(intent);
			}
		}
	}

	/**
	 * 联系导游
	 * 
	 * @param v
	 */
	@OnClick(R.id.contact)
	public void contact(View v) {
		if (entity != null) {
			Intent intent = new Intent(this, ContactActivity.class);
			intent.putExtra("id", entity.getOrderId());
			startActivity(intent);
		}
	}

	/**
	 * Maps the slot code to a time of day: 1 is morning, 2 is afternoon and any other value,
	 * including 0, is evening.
	 */
	private String getTimelot(int timelot) {
		return timelot == 1 ? "上午" : timelot == 2 ? "下午" : "晚上";
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		// A failed hot fetch shows the generic HTTP error, while the normal fetch below shows the
		// server's message instead.
		case 1048833: { // 热门
			try {
				OrderHotTask.CommonResponse resp = new OrderHotTask()
						.request(getIntent().getStringExtra("id"));
				if (resp.isSuccess()) {
					entity = resp.entity;
					sendEmptyUiMessage(1048832);
				} else {
					showHttpError();
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		case 1048832: { // 普通
			try {
				OrderNormalTask.CommonResponse resp = new OrderNormalTask()
						.request(getIntent().getStringExtra("id"));
				if (resp.isSuccess()) {
					entity = resp.entity;
					sendEmptyUiMessage(1048832);
				} else {
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		case 1048834: { // 微信支付
			try {
				// The last argument is 1 for a deposit and 2 for a balance payment, taken from the
				// button label; the amount comes from getMoney(), which follows the order state.
				WxpayTask.CommonResponse resp = new WxpayTask()
						.request(
								entity.getOrderNum(),
								AppUtils.getMoney(getMoney()),
								"支付定金".equals(getValue(button)) ? 1 : 2);
				if (resp.isSuccess()) {
					new WXPayUtils(this, new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							switch (msg.what) {
							// The WeChat helper reports through this handler: 285278465 leads to
							// paySuc() and 285278466 to a failure toast; other codes are ignored.
							case 285278465:
								paySuc();
								break;
							case 285278466:
								showToast("支付失败");
								break;
							}
						}
					}).wxpay(resp.entity);
				} else {
					showToast("订单生成失败");
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		case 1048835: { // 支付宝
			try {
				final AlipayTask.CommonResponse resp = new AlipayTask()
						.request(
								entity.getOrderNum(),
								AppUtils.getMoney(getMoney()),
								"支付定金".equals(getValue(button)) ? 1 : 2);
				// An empty result means no payment order was built. A non-empty one is URL-decoded
				// as UTF-8 and formatted before AlipayUtils.pay runs it; that status is 1 for
				// success and 2 for failure, and any other status gives no feedback.
				if (!TextUtils.isEmpty(resp.result)) {
					try {
						int status = AlipayUtils.pay(this,
								AppUtils.formatOrderInfo(URLDecoder.decode(
										resp.result, "UTF-8")));
						if (status == 1) {
							paySuc();
						} else if (status == 2) {
							showToast("支付失败");
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				} else {
					showToast("订单生成失败");
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		case 1048836: { // 评价
			try {
				// On success the rating is applied locally, setting state 14 and the score, rather
				// than refetched, then rendered again and announced with the order number.
				if (entity != null) {
					EvalueTask.CommonResponse resp = new EvalueTask().request(
							entity.getOrderId(), getUserId(),
							entity.getGuideId(), starView.getStar(),
							getValue(input));
					if (resp.isSuccess()) {
						showToast("评价成功");
						entity.setState(14);
						entity.setScore(new EvalueEntity(getValue(input),
								starView.getStar()));
						sendEmptyUiMessage(1048832);
						EventBus.getDefault().post(
								new EvalueSucBusEntity(entity.getOrderNum()));
					} else {
						showToast(resp.getMsg());
					}
				}
			} catch (AppException e) {
				e.printStackTrace();
				showHttpError();
			}
			break;
		}
		// Runs only when a normal order is rendered and needs both the order id and the guide id
		// from entity.
		case 1048837: {
			try {
				QuotedPriceTask.CommonResponse resp = new QuotedPriceTask()
						.request(entity.getOrderId(), entity.getGuideId());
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
		default:
			break;
		}
	}

	/**
	 * Reads the button label before any refetch changes it: a deposit payment announces new state
	 * 8 and a balance payment 15, matching the labels render uses for those codes.
	 */
	private void paySuc() {
		showToast("支付成功");
		EventBus.getDefault().post(
				new PaySucBusEntity(entity.getOrderNum(),
						"支付定金".equals(getValue(button)) ? 8 : 15));
		if (isHot) {
			sendEmptyBackgroundMessageDelayed(1048833, 800);
		} else {
			findViewById(R.id.hot).setVisibility(View.GONE);
			findViewById(R.id.team).setVisibility(View.GONE);
			sendEmptyBackgroundMessageDelayed(1048832, 800);
		}
	}

	/**
	 * Refuses an empty rating text before any request; the star count is read later on the
	 * background thread.
	 */
	public void evalue(View v) {
		if (TextUtils.isEmpty(getValue(input))) {
			showToast("请输入评价内容");
		} else {
			sendEmptyBackgroundMessage(1048836);
		}
	}

	/**
	 * Refetches at once, unlike onResume and paySuc, which wait 800 ms.
	 */
	public void onEventMainThread(CompleteOrderSucBusEntity entity) {
		if (isHot) {
			sendEmptyBackgroundMessage(1048833);
		} else {
			findViewById(R.id.hot).setVisibility(View.GONE);
			findViewById(R.id.team).setVisibility(View.GONE);
			sendEmptyBackgroundMessage(1048832);
		}
	}

	@OnClick(R.id.quoted_price)
	public void quotedPrice(View v) {
		// Tapping before the quote arrives, or on a hot order, does nothing.
		if (priceDetailEntity != null) {
			new PriceDetailDialog(this, priceDetailEntity).show();
		}
	}

	/**
	 * Amount due for the current state: deposit in 7, balance in 8, an empty string in any other
	 * state.
	 */
	private String getMoney() {
		return entity.getState() == 7 ? entity.getDeposit() : (entity
				.getState() == 8 ? entity.getBalance() : "");
	}

	/**
	 * 支付声明
	 * 
	 * @param v
	 */
	@OnClick(R.id.money_rule)
	public void goRule(View v) {
		// The payment terms link comes from the initialization JSON cached in preferences; a
		// missing cache, missing setmsg or empty URL all end in the same toast.
		InitializationEntity initEntity = new Gson().fromJson(
				PreferenceUtils.getString(this, "initialization"),
				InitializationEntity.class);
		SetmsgEntity setmsg = null;
		if (initEntity != null) {
			if (initEntity.getSetmsg() != null) {
				setmsg = initEntity.getSetmsg();
			}
		}
		if (setmsg == null || TextUtils.isEmpty(setmsg.getCus_PayURL())) {
			showToast("链接不存在");
			return;
		}
		startActivity(SimpleWebActivity.getIntent(this, "支付协议", setmsg.getCus_PayURL()));
	}
}
