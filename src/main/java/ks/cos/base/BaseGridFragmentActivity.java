/*
 * Drives a paged pull-to-refresh grid whose subclasses supply the layout, title, adapter and page
 * loader. initView wires the grid, resets paging and posts MSG_LOAD_DATA. handleBackgroundMessage
 * bumps mPageIndex, calls loadDatas and sends UI messages that stop the pull indicator and append
 * the page. mPageIndex, isRefresh and haveNoMoreData are shared by the pull callbacks, reset and
 * the load.
 */
package ks.cos.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.extras.pulltorefresh.PullToRefreshGridView;
import ks.cos.utils.LogUtils;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.PullToRefreshUtils;

public abstract class BaseGridFragmentActivity<T> extends BaseNavigationFragmentActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	protected PullToRefreshGridView listView;
	/**
	 * A page shorter than this ends paging; e.g. with 10, a load of 7 items sets haveNoMoreData.
	 */
	protected int PAGE_SIZE = 10;

	/**
	 * Raised before each loadDatas call, so the first page sees 1 through getPageIndex; reset sets
	 * it to 0.
	 */
	private int mPageIndex = 0;
	private boolean haveNoMoreData = false;

	private View emptyView;
	private View emptyViewPb;

	protected BaseGridAdapter<T> mAdapter;
	private static final int MSG_LOAD_DATA = 1 << 13;

	protected Context mContext;
	private boolean isRefresh = false;

	private static final int MSG_UI_LOAD_SUCCESS = 1 << 12 | 1;
	/**
	 * The values are 8192 for MSG_LOAD_DATA, 4097 for load success and 4096 + 4 + 1 = 4101 for
	 * refresh complete, so the three never collide.
	 */
	private static final int MSG_UI_REFRESH_COMPLETE = 1 << 12 | 1 << 2 | 1;

	protected int getPageIndex() {
		return mPageIndex;
	}

	protected abstract int findLayoutId();

	protected abstract String initTitle();

	protected abstract BaseGridAdapter<T> createAdapter();

	/**
	 * 加载数据
	 * 
	 * @return 返回集合，集合为null说明没有更多数据
	 */
	protected abstract ArrayList<T> loadDatas();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		initView();
	}

	public void initView() {
		setContentView(findLayoutId());

		if (tvTitle != null) {
			tvTitle.setText(initTitle());
		}
		listView = (PullToRefreshGridView) findViewById(R.id.listview);

		if (listView == null) {
			// The layout must contain R.id.listview; without it the screen fails during creation.
			throw new IllegalArgumentException("can not find R.id.listview.");
		}

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);

		// Must follow the lookup above, since reset passes listView to setCanLoadMoreData.
		reset();

		mAdapter = createAdapter();
		listView.setAdapter(mAdapter);
		sendEmptyBackgroundMessage(MSG_LOAD_DATA);

		initEmptyView();

	}

	private void initEmptyView() {
		emptyView = View.inflate(mContext, R.layout.view_loading, null);
		emptyViewPb = emptyView.findViewById(R.id.pb);

		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap retries only while the spinner is hidden, which refresh complete does
				// after each load. Showing the spinner first makes further taps do nothing until
				// that load ends.
				if (emptyViewPb.getVisibility() == View.GONE) {
					emptyViewPb.setVisibility(View.VISIBLE);
					refresh();
				}
			}
		});
		listView.setEmptyView(emptyView);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {

		case MSG_UI_LOAD_SUCCESS:
			// Payloads that are not lists, or are empty, leave the adapter untouched.
			if (msg.obj instanceof ArrayList<?>) {
				ArrayList<T> datas = (ArrayList<T>) msg.obj;
				if (datas != null && datas.size() > 0) {
					mAdapter.addDatas(datas);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		case MSG_UI_REFRESH_COMPLETE:
			listView.onRefreshComplete();
			emptyViewPb.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case MSG_LOAD_DATA:
			mPageIndex++;
			ArrayList<T> datas = loadDatas();
			// The old items are cleared on the UI thread, and this post is made before the success
			// message below is sent.
			if (isRefresh) {
				isRefresh = false;
				// 在UI线程清空旧数据，列表只在UI线程读取数据
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mAdapter.getDatas().clear();
						mAdapter.notifyDataSetChanged();
					}
				});
			}

			// Sent for every load, empty or null included, so the pull indicator and spinner are
			// always stopped.
			sendEmptyUiMessage(MSG_UI_REFRESH_COMPLETE);

			if (datas != null) {
				if (datas.size() > 0) {
					Message message = obtainUiMessage();
					message.what = MSG_UI_LOAD_SUCCESS;
					message.obj = datas;
					message.sendToTarget();
				} else {
					if (mAdapter.getDatas() != null && mAdapter.getDatas().isEmpty()) {
						/**
						 * ui刷新
						 */
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mAdapter.notifyDataSetChanged();
							}
						});
					}
				}
			} else {
				/**
				 * 本地或者网络没有更多数据的提示
				 */
				haveNoMoreData();
			}
			// E.g. with 10: a full page keeps paging open, while 9 items or null closes it. After
			// a full last page, the next pull loads an empty page before paging closes.
			if (datas == null || datas.size() < PAGE_SIZE) {
				haveNoMoreData = true;
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Past the end no load is posted: load-more is switched off until reset, and the pull is
		// finished at once.
		if (haveNoMoreData) {
			LogUtils.e("没有更多数据了...");

			PullToRefreshUtils.setCanLoadMoreData(mContext, listView, false);

			haveNoMoreData();

			listView.onRefreshComplete();
		} else {
			sendEmptyBackgroundMessage(MSG_LOAD_DATA);
		}
	}

	/**
	 * Hook for subclasses, reached from handleBackgroundMessage on a null page and from
	 * onPullUpToRefresh past the end.
	 */
	public void haveNoMoreData() {
		LogUtils.e("调用了父类方法：haveNoMoreData（）");
	}

	@Override
	public void showHttpError() {
		showToast("网络连接异常，请检查网络状态");
	}

	/**
	 * 刷新需要动态添加数据
	 */
	protected void refresh() {
		reset();
		sendEmptyBackgroundMessage(MSG_LOAD_DATA);
	}

	private void reset() {
		mPageIndex = 0;
		haveNoMoreData = false;
		isRefresh = true;
		PullToRefreshUtils.setCanLoadMoreData(mContext, listView, true);

	}

	public int getUserId() {
		// Reads the int preference "id", or 0 when it is absent.
		return PreferenceUtils.getInt(this, "id", 0);
	}
}
