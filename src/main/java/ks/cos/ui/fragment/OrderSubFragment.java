/*
 * Shows one tab's page of the user's orders; the integer "type" argument picks the tab and is
 * passed both to the adapter and to MyOrderListTask when pages load. Deleting takes two hops. The
 * swipe menu asks for confirmation in a dialog, then a background message carries the order id to
 * DelOrderTask, and on success a UI message with the same id removes the row. EventBus events
 * patch rows in place by id or by order number, or reload the list, and all but the payment
 * handler first check type so only the relevant tab reacts.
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseSwipeListFragment;
import ks.cos.entity.OrderEntity;
import ks.cos.entity.bus.CompleteOrderSucBusEntity;
import ks.cos.entity.bus.EvalueSucBusEntity;
import ks.cos.entity.bus.PaySucBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.entity.bus.RefreshOrderTabThressBusEntity;
import ks.cos.entity.bus.RefreshUnPayOrderBusEntity;
import ks.cos.entity.bus.SelectTabBusEntity;
import ks.cos.extras.swipemenulistview.SwipeMenu;
import ks.cos.extras.swipemenulistview.SwipeMenuCreator;
import ks.cos.extras.swipemenulistview.SwipeMenuItem;
import ks.cos.extras.swipemenulistview.SwipeMenuListView;
import ks.cos.protocol.DelOrderTask;
import ks.cos.protocol.MyOrderListTask;
import ks.cos.ui.activity.OrderDetailActivity;
import ks.cos.ui.adapter.OrderAdapter;
import ks.cos.ui.dialog.TextDialog;
import ks.cos.utils.AppUtils;

public class OrderSubFragment extends BaseSwipeListFragment<OrderEntity> {
    private OrderAdapter adapter;
    /**
     * Tab selector read from the arguments in onCreate; the event handlers below react differently
     * for tabs 1, 2 and 3.
     */
    private int type;
    /**
     * Holds the most recent confirmation dialog; each swipe delete replaces it with a new one.
     */
    private TextDialog dialog;

    /**
     * onCreate reads the "type" key back from this bundle. A missing key reads as 0, and a
     * fragment with no arguments at all fails in onCreate because getArguments() returns null.
     */
    public static Bundle getBundle(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built and wired only once per fragment instance; later calls return the
        // cached rootView, so the swipe listeners are not registered twice.
        if (rootView == null) {
            initView();
            ViewUtils.inject(this, rootView);
            setIsInTabHost(true);
            listView.getRefreshableView().setMenuCreator(creator);
            listView.getRefreshableView().setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The creator adds a single menu item, so index 0 is the only button a user
                    // can press.
                    switch (index) {
                        case 0:
                            final OrderEntity order = adapter.getItem(position);
                            int state = order.getState();
                            // Only orders in states 9, 10, 12 or 14 may be deleted; any other
                            // state just shows a toast and sends nothing.
                            if (state == 9 || state == 10 || state == 14 || state == 12) {

                                dialog = new TextDialog(getActivity(),
                                        "是否删除我的订单？", new TextDialog.OnSureListener() {
                                    @Override
                                    public void sure() {
                                        Message msg = obtainBackgroundMessage();
                                        // Carries the order's id, so a refresh in between
                                        // cannot make it name another row.
                                        msg.obj = order.getOrderId();
                                        msg.what = DEL_ORDER;
                                        // This is picked up by the DEL_ORDER case of
                                        // handleBackgroundMessage, which makes the network call
                                        // off the UI thread.
                                        sendBackgroundMessage(msg);
                                    }
                                });
                                dialog.show();
                            } else {
                                showToast("订单不能被删除");
                            }
                            break;

                    }
                    return false;
                }
            });
            setEmptyMsg("很抱歉，您还没有相关的订单！");
        }
        return rootView;
    }

    @Override
    protected int findLayoutId() {
        return R.layout.fragment_order_sub;
    }

    @Override
    protected BaseListAdapter<OrderEntity> createAdapter() {
        // One OrderAdapter is kept for the fragment's life, so the list and the handlers below
        // read and change the same data.
        if (adapter == null) {
            adapter = new OrderAdapter(mContext, type);
        }
        return adapter;
    }

    /**
     * What codes shared between the UI and background handlers; DEL_ORDER means "delete" on the
     * background side and "remove the row and redraw" on the UI side.
     */
    private static final int DEL_ORDER = 1048832;
    /**
     * Handled only on the UI side, where it calls refresh() to reload the list.
     */
    private static final int REFRESH = 1048833;
    /**
     * Carries the text to show as the empty-list message in obj; the UI case calls toString() on
     * it.
     */
    private static final int SHOW_ERROR = 1048835;
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case DEL_ORDER:
                // The deleted order is taken out of the list here, on the UI thread that reads it.
                for (OrderEntity en : adapter.getDatas()) {
                    if (en.getOrderId().equals(msg.obj)) {
                        adapter.getDatas().remove(en);
                        // Breaking right after the removal ends the for-each before its iterator
                        // can detect the change and throw ConcurrentModificationException. If no
                        // id matches, nothing is removed but the list still redraws.
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case REFRESH:
                refresh();
                break;
            case SHOW_ERROR:
                setEmptyMsg(msg.obj.toString());
                break;

        }
    }
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case DEL_ORDER:
                try {
                    // The id from the menu click is sent unchanged, and on success the same id
                    // travels back in a new UI message. A server refusal shows its message and an
                    // AppException shows the base's HTTP error; in both cases the row stays.
                    DelOrderTask.CommonResponse response = new DelOrderTask().request((String) msg.obj);
                    if (response.isSuccess()) {
                        Message done = obtainUiMessage();
                        done.what = DEL_ORDER;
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

        }
    }

    @Override
    protected ArrayList<OrderEntity> loadDatas() {
        try {
            // Fetches the page given by getPageIndex() for this user and tab; null is returned
            // both when the server reports failure and when the request throws.
            MyOrderListTask.CommonResponse response = new MyOrderListTask().request(getUserId(), getPageIndex(), type);
            if (response.isSuccess()) {
                return response.list;
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void onEventMainThread(CompleteOrderSucBusEntity value) {
        // Only the type 2 tab reacts. A matching order in state 11 becomes state 13 with
        // cusConfirm reset to 0 and stays in the list. In any other state it is removed, the type
        // 3 tab is told to reload, tab 2 is selected, and the detail screen opens if the event
        // asks for it.
        if(type == 2){
            for(OrderEntity en:adapter.getDatas()){
                if(en.getOrderId().equals(value.getId())){
                    if(en.getState() == 11){
                        en.setState(13);
                        en.setCusConfirm(0);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.getDatas().remove(en);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new RefreshOrderTabThressBusEntity());
                        EventBus.getDefault().post(new SelectTabBusEntity(2));
                        if(value.isShowDetail()){
                            // en can still be read after its removal, and the loop breaks right
                            // after this branch, so the list is not iterated again.
                            startIntent(value.getId(), en.isHot());

                        }
                    }

                    break;
                }
            }


        }
    }
    public void onEventMainThread(RefreshOrderTabThressBusEntity value){
        if(type == 3)
            refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // List positions are one ahead of adapter indexes: position 1 opens item 0, and the
        // position whose shifted value equals getCount() is ignored.
        if (position - 1 != adapter.getCount()) {

            startIntent(adapter.getItem(position-1).getOrderId(), adapter.getItem(position-1).isHot());
        }
    }
    /**
     * Passes the order id as "id" and the hot flag as "hot" to OrderDetailActivity.
     */
    private void startIntent(String id,boolean isHot){
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("hot", isHot);
        startActivity(intent);
    }
    public void onEventMainThread(EvalueSucBusEntity value){
        // In tabs 2 and 3 the order is matched by order number, not id, and set to state 14, which
        // the swipe delete accepts.
        if(type == 3||type==2){
            for(OrderEntity en:adapter.getDatas()){
                if(value.getOrderNum().equals(en.getOrderNum())){
                    en.setState(14);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }
    public void onEventMainThread(RefreshLastTimeBusEntity refreshLastTimeBusEntity){
        try {
            // Only the type 1 tab redraws, and no data is reloaded; any exception is caught and
            // printed here.
            if (type == 1) {

                adapter.notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public void onEventMainThread(PaySucBusEntity value) {

        // Applies to every tab: the order with the paid number takes whatever state the event
        // carries.
        for (OrderEntity en : adapter.getDatas()) {
            if (en.getOrderNum().equals(value.getNo())) {
                en.setState(value.getState());
                adapter.notifyDataSetChanged();
                break;
            }
        }

    }

    public void onEventMainThread(RefreshUnPayOrderBusEntity refreshUnPayOrderBusEntity) {
        try {

            if (type == 1) {
                // The type 1 tab scrolls back to the first row before reloading.
                listView.getRefreshableView().setSelection(0);
                refresh();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds each row's swipe menu with one icon button, its width and icon size taken from
     * dimension resources through AppUtils.dip2px.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem item1 = new SwipeMenuItem(
                    getActivity());
            // set item width
            item1.setWidth(AppUtils.dip2px(getActivity(),getActivity().getResources().getDimension(R.dimen.swipe_width)));
            // set item icon
            item1.setIcon(R.drawable.img_km);
            item1.setIconWidthAndHeight(AppUtils.dip2px(getActivity(),getActivity().getResources().getDimension(R.dimen.icon_width)));
            // add to menu
            menu.addMenuItem(item1);
        }

    };

}
