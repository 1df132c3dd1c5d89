/*
 * Lists guides with avatar, name and total price, and reports choices to other screens through
 * EventBus. Tapping a row posts ShowPriceBusEntity with its position. Tapping the avatar opens
 * GuideInforActivity for that guide. The optional button asks for confirmation, then checks the
 * guide on a background thread for the date range and time slot given at construction. Only a
 * successful check posts SelectGuiderBusEntity. mContext must be an Activity, because the dialog
 * and the UI-thread hop cast it.
 */
package ks.cos.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import ks.cos.base.BaseListAdapter;
import ks.cos.entity.GuiderEntity;
import ks.cos.entity.bus.SelectGuiderBusEntity;
import ks.cos.entity.bus.ShowPriceBusEntity;
import ks.cos.protocol.CheckGuiderTask;
import ks.cos.protocol.CheckGuiderTask.CommonResponse;
import ks.cos.ui.activity.GuideInforActivity;
import ks.cos.ui.dialog.TextDialog2;
import ks.cos.ui.dialog.TextDialog2.OnSureListener;
import ks.cos.utils.AppUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.ToastUtils;

public class GuiderAdapter extends BaseListAdapter<GuiderEntity> {

	private DisplayImageOptions optionsCircle;
	/**
	 * Decides whether the select button is shown on every row; fixed for the adapter's lifetime.
	 */
	private boolean showBt;

	/**
	 * sDate, eDate and sTimeslot are passed unchanged to CheckGuiderTask for every guide checked
	 * from this list.
	 */
	private String sDate;
	private String eDate;
	private int sTimeslot;

	public GuiderAdapter(Context context, boolean showBt, String sDate, String eDate, int sTimeslot) {
		super(context);
		this.showBt = showBt;
		this.eDate = eDate;
		this.sDate = sDate;
		this.sTimeslot = sTimeslot;
		optionsCircle = ImageLoaderUtils.buildOptionsCircle(R.drawable.img_ww);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_guider, null);
		}
		ImageView iv = (ImageView) AppUtils.getViewHolder(convertView, R.id.iv);
		TextView money = (TextView) AppUtils.getViewHolder(convertView, R.id.money);
		TextView name = (TextView) AppUtils.getViewHolder(convertView, R.id.name);
		View bt = AppUtils.getViewHolder(convertView, R.id.bt);
		final GuiderEntity entity = getItem(position);
		ImageLoaderUtils.displayImage(iv, entity.getImg(), optionsCircle);
		// The total goes through AppUtils.parsePrice and gets a yuan sign in front.
		money.setText("¥" + AppUtils.parsePrice(entity.getCTotal()));
		name.setText(entity.getName());
		// Visibility is set on each bind, so recycled rows follow showBt.
		bt.setVisibility(showBt ? View.VISIBLE : View.GONE);
		// Listeners are replaced on each bind, so a reused row's handlers always capture the
		// current position and entity.
		bt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The confirmation dialog is titled with the guide's name; the network check
				// starts only from its sure callback.
				new TextDialog2((Activity) mContext, entity.getName(), new OnSureListener() {

					@Override
					public void sure() {
						// The request runs off the main thread; its result is handed back with
						// runOnUiThread before any UI or EventBus work.
						new Thread(new Runnable() {

							@Override
							public void run() {
								try {
									final CommonResponse resp = new CheckGuiderTask().request(entity.getGuideId(), sDate, eDate, sTimeslot);
									((Activity) mContext).runOnUiThread(new Runnable() {

										@Override
										public void run() {
											// On success the row position is posted, and
											// subscribers resolve the guide from it. On failure
											// the server message is shown as a toast.
											if (resp.isSuccess()) {
												// 发送广播
												EventBus.getDefault().post(new SelectGuiderBusEntity(position));
											} else {
												ToastUtils.show(resp.getMsg());
											}
										}
									});
								} catch (AppException e) {
									// The stack trace is printed and a network-error toast is
									// shown; no selection event is posted.
									e.printStackTrace();
									ToastUtils.show("网络连接异常，请检查网络状态");
								}
							}
						}).start();
					}
				}).show();
			}
		});
		// A row tap posts only the position, leaving subscribers to decide what price to show.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ShowPriceBusEntity(position));
			}
		});
		// Opens the guide detail screen and passes the guide id under the extra key "id".
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GuideInforActivity.class);
				intent.putExtra("id", entity.getGuideId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
