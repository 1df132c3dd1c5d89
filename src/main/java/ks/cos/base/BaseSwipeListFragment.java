/*
 * Drives a paged list with pull-to-refresh and swipe menus. initView wires the list and queues the
 * first load. Each load is handled in handleBackgroundMessage, which advances the page index,
 * calls the subclass's loadDatas, and reports back through UI messages that append rows and stop
 * the refresh indicator. refresh resets the page counter and marks the next load to clear old rows
 * first, while pulling up loads further pages until a null or short page sets the no-more-data
 * flag. Subclasses supply the layout, the adapter and the loader, and call initView after
 * onCreate.
 */
package ks.cos.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.extras.pulltorefresh.PullToRefreshSwipeMenuListView;
import ks.cos.extras.swipemenulistview.SwipeMenuListView;
import ks.cos.utils.LogUtils;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.PullToRefreshUtils;

@SuppressWarnings("unchecked")
public abstract class BaseSwipeListFragment<T> extends MCWorkerFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<SwipeMenuListView> {

    /**
     * UI message whose obj carries a non-empty page list; handleBackgroundMessage sends it and
     * handleUiMessage appends it to the adapter.
     */
    private static final int MSG_UI_LOAD_SUCCESS = 0x1001;

    private static final int MSG_UI_REFRESH_COMPLETE = 0x1005;

    /**
     * Background message that loads one page; initView, refresh and onPullUpToRefresh queue it.
     */
    private static final int MSG_LOAD_DATA = 0x2000;

    protected PullToRefreshSwipeMenuListView listView;
    protected BaseListAdapter<T> mAdapter;
    /**
     * Page length used to detect the last page: a loaded list shorter than this sets
     * haveNoMoreData.
     */
    protected int PAGE_SIZE = 10;
    /**
     * Incremented just before each loadDatas call, so after reset the first page a subclass reads
     * through getPageIndex is 1.
     */
    private int mPageIndex = 0;
    protected Context mContext;
    private boolean haveNoMoreData = false;
    private View emptyView;
    private View emptyViewPb;

    protected int getPageIndex() {
        return mPageIndex;
    }

    /**
     * 是否是刷新，是的话加载完数据后先清空旧数据
     */
    private boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initEmptyView and reset both read mContext, so initView must run after this.
        mContext = getActivity();
    }

    public void initView() {
        // A subclass may have set rootView already; otherwise the layout from findLayoutId is
        // inflated here.
        if (rootView == null)
            setRootView(View.inflate(getActivity(), findLayoutId(), null));

        listView = (PullToRefreshSwipeMenuListView) rootView.findViewById(R.id.listview);
        if (listView == null) {
            throw new IllegalArgumentException("can not find R.id.listview.");
        }
        // 上下拉
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        // 点击事件
        listView.setOnItemClickListener(this);
        // reset needs listView already found, and it sets isRefresh so the first load starts from
        // page zero.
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
                // 点击了，并且加载图标未开始转动
                if (emptyViewPb.getVisibility() == View.GONE) {
                    // MSG_UI_REFRESH_COMPLETE hides the progress bar again, so taps are ignored
                    // while a load started here is still running.
                    emptyViewPb.setVisibility(View.VISIBLE);
                    refresh();
                }
            }
        });
        listView.setEmptyView(emptyView);
    }

    public void setEmptyMsg(String msg) {
        // Does nothing until initView has created the empty view.
        if (emptyView != null) {
            TextView tv = (TextView) emptyView.findViewById(R.id.tv);
            tv.setText(msg);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only applies inside a tab host; emptyView and mAdapter are dereferenced here, so
        // initView must already have run.
        if (isInTabHost) {
            if (emptyView.getVisibility() == View.VISIBLE
                    && mAdapter.getDatas() != null && mAdapter.getDatas().size() > 0) {
                LogUtils.e(">>>选项卡切换太快，列表控件会显示白板");
                mAdapter.notifyDataSetChanged();
            } else if (isTabhostRefresh) {
                LogUtils.e(">>>选项卡切换，刷新列表确保浏览位置正常");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isInTabHost = false;

    protected void setIsInTabHost(boolean isin) {
        this.isInTabHost = isin;
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS:
                // Non-list or empty payloads are ignored; rows are only appended here, because
                // clearing on refresh is posted from the background branch.
                if (msg.obj instanceof ArrayList) {
                    ArrayList<T> datas = (ArrayList<T>) msg.obj;
                    if (datas != null && datas.size() > 0) {
                        mAdapter.addDatas(datas);
                        mAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case MSG_UI_REFRESH_COMPLETE:
                listView.onRefreshComplete();
                // Hiding the progress bar re-enables the empty view's tap-to-retry.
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
                // Example: after reset the index goes from 0 to 1 for the first page, then to 2 on
                // the next pull-up.
                mPageIndex += 1;
                ArrayList<T> datas = loadDatas();
                // isRefresh is consumed by this one load, so only the first load after a reset
                // clears the list.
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
                // Sent for every load, including empty and null results, so the pull indicator and
                // the empty-view spinner always stop.
                sendEmptyUiMessage(MSG_UI_REFRESH_COMPLETE);

                if (datas != null) {
                    if (datas.size() > 0) {
                        Message message = obtainUiMessage();
                        message.what = MSG_UI_LOAD_SUCCESS;
                        message.obj = datas;
                        message.sendToTarget();
                    } else if (mAdapter.getDatas() != null && mAdapter.getDatas().isEmpty()) {
                        // 没有数据了，刷新避免遗留旧数据
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // A null result gets no rows and goes straight to the subclass hook.
                    haveNoMoreData();
                }

                // With PAGE_SIZE 10, a page of 7 sets the flag and the next pull-up stops without
                // loading; a full page of 10 leaves it clear, which costs one more load that may
                // come back empty.
                if (datas == null || datas.size() < PAGE_SIZE) {
                    haveNoMoreData = true;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        refresh();
        // Any pull by the user stops onResume from forcing tab-switch redraws.
        isTabhostRefresh = false;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<SwipeMenuListView> refreshView) {
        isTabhostRefresh = false;
        // No background load runs on this path, so nothing would send MSG_UI_REFRESH_COMPLETE; the
        // footer is disabled and the indicator stopped here instead.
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
     * 没有更多数据时回调，子类可复写
     */
    public void haveNoMoreData() {
        LogUtils.e("调用了父类方法：haveNoMoreData（）");
    }

    /**
     * 刷新
     */
    protected void refresh() {
        reset();
        sendEmptyBackgroundMessage(MSG_LOAD_DATA);
    }

    private void reset() {
        // Clears the state read by the next MSG_LOAD_DATA and turns load-more back on after
        // onPullUpToRefresh may have disabled it.
        mPageIndex = 0;
        haveNoMoreData = false;
        isRefresh = true;
        PullToRefreshUtils.setCanLoadMoreData(mContext, listView, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        isTabhostRefresh = false;
    }

    public void showHttpError() {
        showToast("网络连接异常，请检查网络状态");
    }

    /**
     * 是否切换选项卡时定位，默认：true
     */
    private boolean isTabhostRefresh = true;

    @Override
    protected String getToken() {
        // Reads the value stored under the key token through PreferenceUtils.
        return PreferenceUtils.getString(getActivity(), "token");
    }

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * Called from handleBackgroundMessage; read getPageIndex for the page to fetch, and return
     * null or fewer than PAGE_SIZE items to mark the end.
     */
    protected abstract ArrayList<T> loadDatas();

    protected abstract int findLayoutId();

}
