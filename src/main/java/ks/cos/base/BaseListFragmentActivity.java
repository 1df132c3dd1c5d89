/*
 * Base screen for a paged pull-to-refresh list: subclasses supply the layout, title, adapter and a
 * loadDatas call that returns one page. A load request goes out as a background message;
 * handleBackgroundMessage advances the page counter, calls loadDatas and sends UI messages that
 * end the pull animation and append the page to the adapter. A refresh resets the counter and sets
 * isRefresh, so the next result first clears the old rows. Pulling up fetches the next page until
 * a page shorter than PAGE_SIZE marks the end.
 */
package ks.cos.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evravia.visitor.R;

import java.util.ArrayList;

import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.utils.LogUtils;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.PullToRefreshUtils;

/**
 * 可刷新List的基类</br>
 * <p/>
 */
public abstract class BaseListFragmentActivity<T> extends
        BaseNavigationFragmentActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * MSG_LOAD_DATA is handled in handleBackgroundMessage; the two UI codes are handled in
     * handleUiMessage.
     */
    private static final int MSG_LOAD_DATA = 8192;
    private static final int MSG_UI_LOAD_SUCCESS = 4097;
    private static final int MSG_UI_REFRESH_COMPLETE = 4101;

    protected Context mContext;
    /**
     * A page with fewer items than this is taken as the last one; subclasses may change it to
     * match their request size.
     */
    protected int PAGE_SIZE = 10;
    /**
     * Incremented before each loadDatas call, so a subclass reading getPageIndex sees 1 for the
     * first page, 2 for the second, and so on.
     */
    private int mPageIndex = 0;// 当前页数为0页
    protected PullToRefreshListView listView;
    protected BaseListAdapter<T> mAdapter;

    private View emptyView;
    private View emptyViewPb;

    protected int getPageIndex() {
        return mPageIndex;
    }

    // 是否没有更多数据
    private boolean haveNoMoreData = false;

    /**
     * Set by reset and consumed by the next load, which clears the adapter before the new page is
     * appended.
     */
    private boolean isRefresh = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        initView();
    }


    /**
     * 初始化控件与Adapter
     */
    public void initView() {
        // setContentView triggers onContentChanged in the parent, which looks up tvTitle, so the
        // title can only be set after this call.
        setContentView(findLayoutId());

        if (null != tvTitle) {
            tvTitle.setText(initTitle());
        }

        // The layout must contain a PullToRefreshListView with id listview; without it the
        // activity fails at creation.
        listView = (PullToRefreshListView) findViewById(R.id.listview);
        if (listView == null) {
            throw new IllegalArgumentException("can not find R.id.listview.");
        }

        // BOTH enables pull-down (refresh from page 1) and pull-up (next page).
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

        // Sets isRefresh before the first load, so the first result also goes through the clearing
        // path.
        reset();

        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);

        sendEmptyBackgroundMessage(MSG_LOAD_DATA);

        initEmptyView();
    }

    private void initEmptyView() {

        emptyView = View.inflate(mContext, R.layout.view_loading, null);
        emptyViewPb = emptyView.findViewById(R.id.pb);

        // A tap retries only while the progress bar is hidden; it is hidden on
        // MSG_UI_REFRESH_COMPLETE, so taps during a running load are ignored.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (emptyViewPb.getVisibility() == View.GONE) {
                    emptyViewPb.setVisibility(View.VISIBLE);
                    refresh();
                }

            }
        });
        if (isSetEmptyView()) {
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 是否设为空视图
     */
    public boolean isSetEmptyView() {
        return true;
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // Old rows are not cleared here but when the next page arrives, so the list keeps its
        // content until then.
        reset();
        sendEmptyBackgroundMessage(MSG_LOAD_DATA);
    }

    /**
     * 重置一些变量
     */
    private void reset() {
        mPageIndex = 0;
        haveNoMoreData = false;
        isRefresh = true;
        // Re-enables loading more, which onPullUpToRefresh turns off once the end is reached.
        PullToRefreshUtils.setCanLoadMoreData(mContext, listView, true);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_LOAD_SUCCESS:

                // Pages are appended, never replaced; an empty page leaves the adapter untouched.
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

                // Hiding the progress bar re-arms the empty view's tap-to-retry.
                emptyViewPb.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_LOAD_DATA:
                // Example: after a refresh mPageIndex is 0, so this load asks for page 1.
                mPageIndex++;
                ArrayList<T> datas = loadDatas();


				/* 刷新完成 */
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
                // Sent on every outcome, so the pull indicator stops even when loading fails or
                // returns nothing.
                sendEmptyUiMessage(MSG_UI_REFRESH_COMPLETE);

                if (datas != null) {
                    if (datas.size() > 0) {
                        Message message = obtainUiMessage();
                        message.what = MSG_UI_LOAD_SUCCESS;
                        message.obj = datas;
                        message.sendToTarget();
                    } else {
                        // With no rows left, notifying lets the list show its empty view.
                        if (null != mAdapter.getDatas()
                                && mAdapter.getDatas().isEmpty()) {

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                } else {
                    haveNoMoreData();
                }

                // Example with PAGE_SIZE 10: a page of 7 or a null result marks the end; a page of
                // exactly 10 allows one more pull-up.
                if (datas == null || datas.size() < PAGE_SIZE) {
					/* 没有更多了 */
                    haveNoMoreData = true;
                }

                break;
        }
    }

    /**
     * 加载数据
     *
     * @return 一组数据
     */
    protected abstract ArrayList<T> loadDatas();

    /**
     * setContentView
     */
    protected abstract int findLayoutId();

    // 设置标题
    protected abstract String initTitle();

    /**
     * Does nothing by default; subclasses override it to react to row taps.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        refresh();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // At the end no message will come back, so the indicator is stopped here and load-more is
        // switched off.
        if (!haveNoMoreData) {
            sendEmptyBackgroundMessage(MSG_LOAD_DATA);
        } else {
            LogUtils.e("没有更多数据了...");
            PullToRefreshUtils.setCanLoadMoreData(mContext, listView, false);
            haveNoMoreData();
            listView.onRefreshComplete();
        }
    }

    /**
     * 没有更多数据了
     */
    public void haveNoMoreData() {
        // Hook for subclasses; by default it only logs.
        LogUtils.e("调用了父类方法：haveNoMoreData（）");
    }


    /**
     * 创建Adapter<br/>
     */
    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * 显示网络异常
     */
    @Override
    public void showHttpError() {
        showToast("网络连接异常，请检查网络状态");
    }

    @Override
    public int getUserId() {
        // Reads the user id stored under "id" and returns 0 when none is stored.
        return PreferenceUtils.getInt(this, "id", 0);
    }

}
