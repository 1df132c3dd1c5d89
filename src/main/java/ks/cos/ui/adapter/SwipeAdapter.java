/*
 * Binds AskOrderEntity items into item_xunjiadan rows inside a swipe layout whose id is the same
 * for every position. fillValues sets the same fields as XunjiadanAdapter, then wires three
 * listeners that post bus events carrying the row position. A tap on the body posts
 * ClickXundanBusEntity, and the swipe-revealed buttons post CancelXundanBusEntity or
 * DelXundanBusEntity and then close the swipe. State 1 reveals cancel and every other state
 * reveals delete. Only the position is reported, so subscribers resolve it against the current
 * data.
 */
package ks.cos.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evravia.visitor.R;

import de.greenrobot.event.EventBus;

import ks.cos.entity.AskOrderEntity;
import ks.cos.entity.bus.CancelXundanBusEntity;
import ks.cos.entity.bus.ClickXundanBusEntity;
import ks.cos.entity.bus.DelXundanBusEntity;
import ks.cos.extras.swipe.SwipeLayout;
import ks.cos.utils.AppUtils;
import ks.cos.utils.LogUtils;

/**
 * Swipe list of inquiry orders; views are built once in generateView and filled again in
 * fillValues on each bind, listeners included, so a reused row acts on its own position.
 */
public class SwipeAdapter extends BaseSwipeAdapter<AskOrderEntity> {

	public SwipeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		// LogUtils.e runs on every creation here and on every fill below, which shows how often
		// rows are created versus refilled.
		LogUtils.e("generateView:" + position);
		return View.inflate(mContext, R.layout.item_xunjiadan, null);
	}

	@Override
	public void fillValues(final int position, final View view) {
		LogUtils.e("fillValues:" + position);

		View hot = AppUtils.getViewHolder(view, R.id.hot);
		View ll_lasttime = AppUtils.getViewHolder(view, R.id.ll_lasttime);
		TextView no = (TextView) AppUtils.getViewHolder(view, R.id.no);
		TextView status = (TextView) AppUtils.getViewHolder(view, R.id.status);
		TextView start = (TextView) AppUtils.getViewHolder(view, R.id.start);
		TextView end = (TextView) AppUtils.getViewHolder(view, R.id.end);
		TextView groupNum = (TextView) AppUtils.getViewHolder(view,
				R.id.groupNum);
		TextView guideType = (TextView) AppUtils.getViewHolder(view,
				R.id.guideType);
		TextView acceptNum = (TextView) AppUtils.getViewHolder(view,
				R.id.acceptNum);
		TextView guideLast = (TextView) AppUtils.getViewHolder(view,
				R.id.guideLast);
		View layout = AppUtils.getViewHolder(view, R.id.layout);

		AskOrderEntity entity = getItem(position);
		// Returning early leaves the row's views with whatever a previous bind put in them.
		if (entity == null)
			return;

		no.setText("询价单号：" + entity.getOrderNum());
		groupNum.setText(entity.getCount() + "人");
		acceptNum.setText(entity.getGuideCount() + "人");
		guideType.setText(entity.getType());
		start.setText(entity.getStartDate() + getTimeslot(entity.getsTimeslot())
				+ " " + entity.getScity());
		end.setText(entity.getEndDate() + getTimeslot(entity.geteTimeslot())
				+ " " + entity.getEcity());

		// Reset before the state branches: only state 1 shows the remaining-time line, and grey
		// stays the color for states 3, 4 and any other value. A state outside 1 to 4 also keeps
		// the previous status text, since no branch sets it.
		ll_lasttime.setVisibility(View.GONE);
		status.setTextColor(Color.parseColor("#ADACB1"));
		if (entity.getState() == 1) {
			status.setTextColor(Color.parseColor("#4590FE"));
			status.setText("询价中");
			ll_lasttime.setVisibility(View.VISIBLE);
			guideLast.setText(AppUtils.getLastTime(entity.getGuideLast()));
		} else if (entity.getState() == 2) {
			status.setTextColor(Color.parseColor("#FA787D"));
			status.setText("询价失败");
		} else if (entity.getState() == 3) {
			status.setText("询价过期");
		} else if (entity.getState() == 4) {
			status.setText("已取消");
		}

		// Only an exact, case-sensitive "hottravel" shows the hot badge.
		if (entity.getOrdertype().equals("hottravel"))
			hot.setVisibility(View.VISIBLE);
		else
			hot.setVisibility(View.GONE);

		// Listeners are set anew on each fill and capture the final position parameter, so clicks
		// on a recycled row report the position it currently represents.
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new ClickXundanBusEntity(position));
			}
		});

		final SwipeLayout swipeLayout = (SwipeLayout) AppUtils
				.getViewHolder(view, getSwipeLayoutResourceId(position));
		View del = AppUtils.getViewHolder(view, R.id.del);
		View cancel = AppUtils.getViewHolder(view, R.id.cancel);
		del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(new DelXundanBusEntity(position));
				// The swipe is closed right after posting, so the row slides back whatever the
				// subscriber does with the list.
				swipeLayout.close();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventBus.getDefault()
						.post(new CancelXundanBusEntity(position));
				swipeLayout.close();
			}
		});
		// Both buttons are hidden first, then exactly one is shown: cancel for state 1 and delete
		// for every other state.
		del.setVisibility(View.GONE);
		cancel.setVisibility(View.GONE);
		if (mDatas.get(position).getState() == 1) {
			cancel.setVisibility(View.VISIBLE);
		} else {
			del.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("unused")
	private boolean close;

	private String getTimeslot(int type) {
		return type == 1 ? "上午" : (type == 2 ? "下午" : "晚上");
	}

}
