/*
 * Lists the user's inquiries page by page and lets them be deleted, cancelled, opened or updated
 * through EventBus events, several of which carry a row position. Delete and cancel each ask for
 * confirmation in a dialog and then hand the work to handleBackgroundMessage. That handler calls
 * DelAskOrderTask or CancelXundanTask and reports back through a UI message. Loading the first
 * page also decides whether to show a help dialog. Rows are matched by id for deletion and for
 * cancel success, and by order number for confirmation.
 */
package ks.cos.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseSwipeListFragment;
import ks.cos.entity.AskOrderEntity;
import ks.cos.entity.bus.CacelXundanSucBusEntity;
import ks.cos.entity.bus.CancelXundanBusEntity;
import ks.cos.entity.bus.ClickXundanBusEntity;
import ks.cos.entity.bus.ComfirmOrderBusEntity;
import ks.cos.entity.bus.DelXundanBusEntity;
import ks.cos.entity.bus.RefeshXunjiaBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.protocol.AskOrderListTask;
import ks.cos.protocol.CancelXundanTask;
import ks.cos.protocol.DelAskOrderTask;
import ks.cos.ui.activity.HotXunjiaDetailActivity;
import ks.cos.ui.activity.NormalXunjiaDetailActivity;
import ks.cos.ui.adapter.SwipeAdapter;
import ks.cos.ui.dialog.HelpDialog;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.PreferenceUtils;

public class XunjiadanFragment extends BaseSwipeListFragment<AskOrderEntity> {
    private SwipeAdapter adapter;
    /**
     * Holds the most recent confirmation dialog, replaced on each delete or cancel request.
     */
    private TextDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflates the layout itself, with no parent view, before initView() sets up the list;
            // this happens only while rootView is still null.
            rootView = inflater.inflate(findLayoutId(), null);
            initView();
            setIsInTabHost(true);
            ViewUtils.inject(this, rootView);
        }
        return rootView;
    }

    public void onEventMainThread(RefeshXunjiaBusEntity value) {
        // Scrolls to the first row, then reloads the list.
        listView.getRefreshableView().setSelection(0);
        refresh();

    }

    public void onEventMainThread(final DelXundanBusEntity value) {

        // The event's position is used directly as an adapter index, with no shift by one.
        final AskOrderEntity order = adapter.getItem(value.getPosition());
        // State 1 blocks deletion with a toast; every other state goes to the confirmation dialog.
        switch (order.getState()) {
            case 1:
                showToast("询价单正在询价中，不能删除");
                break;

            default:
                dialog = new TextDialog(getActivity(),
                        "是否删除我的询单？", new TextDialog.OnSureListener() {
                    @Override
                    public void sure() {
                        Message msg = obtainBackgroundMessage();
                        // Carries the inquiry's id, so a refresh in between cannot make it name
                        // another row.
                        msg.obj = order.getOrderId();
                        msg.what = DEL;
                        sendBackgroundMessage(msg);
                    }
                });
                dialog.show();
                break;
        }

    }

    public void onEventMainThread(final CancelXundanBusEntity value) {
        dialog = new TextDialog(getActivity(),
                "是否取消我的询单？", new TextDialog.OnSureListener() {
            @Override
            public void sure() {
                Message msg = obtainBackgroundMessage();
                // The cancel carries a row position rather than an id, and the row is looked up by
                // that position only when the background handler runs.
                msg.arg1 = value.getPosition();
                msg.what = CANLE;
                sendBackgroundMessage(msg);
            }
        });
        dialog.show();

    }

    @Override
    protected int findLayoutId() {
        return R.layout.fragment_xunjiadan;
    }

    @Override
    protected BaseListAdapter<AskOrderEntity> createAdapter() {
        if (adapter == null) {
            adapter = new SwipeAdapter(mContext);
        }
        return adapter;
    }

    @Override
    protected ArrayList<AskOrderEntity> loadDatas() {
        try {
            AskOrderListTask.CommonResponse response = new AskOrderListTask().request(getUserId(), getPageIndex());
            // When the first page is empty and the "help"+userId preference is not set, a help
            // dialog is requested. This check runs before the success check, so a failed request
            // also triggers it.
            if(getPageIndex() == 1&&(response.askOrderEntities == null||response.askOrderEntities.isEmpty())&&!PreferenceUtils.getBoolean(mContext,"help"+getUserId(),false)){
                sendEmptyUiMessage(REFRESH);
            }
            if (response.isSuccess()) {

                return response.askOrderEntities;
            }

        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * DEL and REFRESH are handled on the UI side, and DEL also serves as the redraw after a
     * cancel. CANLE is handled only on the background side.
     */
    private static final int DEL = 1048832;
    private static final int REFRESH = 1048833;
    private static final int CANLE = 1048838;
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case DEL:
                // A deleted inquiry is taken out of the list here, on the UI thread that reads it.
                for (AskOrderEntity en : adapter.getDatas()) {
                    if (en.getOrderId().equals(msg.obj)) {
                        adapter.getDatas().remove(en);
                        // Breaking right after the removal ends the for-each before its iterator
                        // can detect the change and throw ConcurrentModificationException.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case REFRESH:
                // REFRESH here opens the help dialog rather than reloading the list, unless the
                // screen has gone while the list loaded.
                if (getActivity() != null) {
                    new HelpDialog(getActivity()).show();
                }
                break;

        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case DEL:
                try {
                    // On success the same id is echoed back to the UI handler to remove the row. A
                    // refused request shows the server's message and an AppException shows the
                    // base's HTTP error; in both cases the list is left unchanged.
                    DelAskOrderTask.CommonResponse response = new DelAskOrderTask().request((String) msg.obj);
                    if (response.isSuccess()) {
                        Message done = obtainUiMessage();
                        done.what = DEL;
                        done.obj = msg.obj;
                        done.sendToTarget();
                    } else {
                        showToast(response.getMsg());
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    showHttpError();
                }
                break;
            case CANLE:
                try {
                    CancelXundanTask.CommonResponse response = new CancelXundanTask().request(adapter.getItem(msg.arg1).getOrderId());
                    if (response.isSuccess()) {
                        // A successful cancel keeps the row and sets state 4, then reuses the DEL
                        // message, which without an id removes nothing and only redraws.
                        adapter.getItem(msg.arg1).setState(4);
                        sendEmptyUiMessage(DEL);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Here the list position is the adapter index itself, and a click at getCount() is
        // skipped. Rows whose ordertype is "hottravel" open HotXunjiaDetailActivity and all others
        // open NormalXunjiaDetailActivity, each with the inquiry id as "id".
        if (position != adapter.getCount()) {
            if (adapter.getItem(position).getOrdertype().equals("hottravel")) {
                Intent intent = new Intent(getActivity(), HotXunjiaDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getOrderId());
                startActivity(intent);
            }else{
                Intent intent = new Intent(getActivity(), NormalXunjiaDetailActivity.class);
                intent.putExtra("id", adapter.getItem(position).getOrderId());
                startActivity(intent);
            }

        }
    }

    public void onEventMainThread(ClickXundanBusEntity value) {
        // Reuses the click path with the event's position; parent and view can be null because
        // onItemClick never reads them.
        onItemClick(null, null, value.getPosition(), 0L);
    }
    public void onEventMainThread(RefreshLastTimeBusEntity value) {

        // Redraws without reloading, whatever the inquiries' states.
        adapter.notifyDataSetChanged();
    }

    public void onEventMainThread(CacelXundanSucBusEntity value) {
        // A cancel finished elsewhere is applied by id: the matching row gets state 4, the same
        // state the local cancel path sets.
        for (AskOrderEntity ae : adapter.getDatas()) {
            if (ae.getOrderId().equals(value.getId())) {
                ae.setState(4);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public void onEventMainThread(ComfirmOrderBusEntity entity) {
        // A confirmed inquiry is matched by order number and dropped from this list; the break
        // after removal stops the for-each before it goes on over the changed list.
        for (AskOrderEntity en : adapter.getDatas()) {
            if (en.getOrderNum().equals(entity.getNo())) {
                adapter.getDatas().remove(en);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
