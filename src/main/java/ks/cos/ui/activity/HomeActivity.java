/*
 * Main tabbed screen with four fragments: popular trips, inquiries, orders and the personal
 * center. onCreate registers the tabs, guarantees a User, selects the first order-status sub-tab,
 * starts a background fetch of the initialization data (message 1048833), and schedules a
 * one-minute timer that posts RefreshLastTimeBusEntity. The fetched data is cached as JSON under
 * "initialization", which onBackClick and other screens parse. EventBus handlers turn events into
 * messages: a finished order becomes background message 1048832, which completes it on the server.
 * Confirmed orders and released trips become UI messages that switch tabs and post refresh events.
 * The same numeric codes mean different things in the background and UI handlers.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import ks.cos.base.BaseTabhostFragmentActivity;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.SetmsgEntity;
import ks.cos.entity.User;
import ks.cos.entity.bus.ComfirmOrderBusEntity;
import ks.cos.entity.bus.CompleteOrderSucBusEntity;
import ks.cos.entity.bus.FinishHomeBusEntity;
import ks.cos.entity.bus.FinishOrderBusEntity;
import ks.cos.entity.bus.HomeToastBusEntity;
import ks.cos.entity.bus.NewHotTravelBusEntity;
import ks.cos.entity.bus.RefeshXunjiaBusEntity;
import ks.cos.entity.bus.RefreshLastTimeBusEntity;
import ks.cos.entity.bus.RefreshUnPayOrderBusEntity;
import ks.cos.entity.bus.ReleaseHotTravelBusEntity;
import ks.cos.entity.bus.SelectTabBusEntity;
import ks.cos.protocol.CompleteOrderTask;
import ks.cos.protocol.InitializationTask;
import ks.cos.ui.fragment.MysFragment;
import ks.cos.ui.fragment.OrderFragment;
import ks.cos.ui.fragment.PopularTravelFragment;
import ks.cos.ui.fragment.XunjiadanFragment;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.UmengUtils;
import ks.cos.utils.UserManager;

public class HomeActivity extends BaseTabhostFragmentActivity {

    @ViewInject(R.id.tabView)
    private View tabView;

    @ViewInject(R.id.pop_del)
    private View pop_del;

    @ViewInject(R.id.tab1)
    private TextView tab1;

    @ViewInject(R.id.tab2)
    private TextView tab2;

    @ViewInject(R.id.tab3)
    private TextView tab3;

    /**
     * The last tab index passed to onTabChanged; onBackClick uses it to choose which explanation
     * page to open.
     */
    private int position;

    /**
     * Parsed lazily from the cached initialization on the first back click and reused afterwards.
     * If the cache has no setmsg yet, it stays null and parsing is retried on the next click.
     */
    private SetmsgEntity setmsg;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("热门行程");
        ivBack.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.INVISIBLE);
        // The back icon is replaced with another image; on tabs 1 and 2, onBackClick uses it to
        // open a status-explanation page rather than to go back.
        ivBack.setImageResource(R.drawable.img_ya);

        // The order of these calls fixes tab positions 0 to 3, which onTabChanged and
        // setCurrentTab rely on.
        addFragment(PopularTravelFragment.class, "热门行程", R.drawable.selector_tab1, 0);
        addFragment(XunjiadanFragment.class, "我的询单", R.drawable.selector_tab2, 0);
        addFragment(OrderFragment.class, "我的订单", R.drawable.selector_tab3, 0);
        addFragment(MysFragment.class, "个人中心", R.drawable.selector_tab4, 0);
        initView();

        setDoubleClickExitApp(true);

        // An empty User is stored so that later getUser calls do not return null.
        if (UserManager.getInstance().getUser() == null) {
            UserManager.getInstance().setUser(new User());
        }
        // Injection must come before tab1.performClick, because tab1 is an injected field.
        ViewUtils.inject(this);

        UmengUtils.update(this);
        // Runs selectTab, which marks tab1 and posts SelectTabBusEntity(0).
        tab1.performClick();
        sendEmptyBackgroundMessage(1048833);

        // Broadcast a refresh of the displayed times once a minute
        timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshLastTimeBusEntity());
            }
        }, 60 * 1000, 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from posting refresh events after the activity is gone.
        timer.cancel();
    }

    /**
     * Keeps exactly one of the three order-status sub-tabs selected and posts its index, 0, 1 or
     * 2.
     */
    @OnClick({R.id.tab1, R.id.tab2, R.id.tab3})
    public void selectTab(View view) {
        tab1.setSelected(false);
        tab2.setSelected(false);
        tab3.setSelected(false);
        view.setSelected(true);
        if (view == tab1) {
            EventBus.getDefault().post(new SelectTabBusEntity(0));
        } else if (view == tab2) {
            EventBus.getDefault().post(new SelectTabBusEntity(1));
        } else if (view == tab3) {
            EventBus.getDefault().post(new SelectTabBusEntity(2));
        }
    }

    @Override
    protected int getTabViewLayouid() {
        return R.layout.view_common_tabhost_tab;
    }

    @Override
    protected int getLayouid() {
        return R.layout.activity_home;
    }

    /**
     * Resets both title icons and hides tabView first, so each case only needs to turn back on
     * what it uses. For example, position 2 shows the order sub-tabs and the back icon but not the
     * right icon.
     */
    @Override
    public void onTabChanged(int position) {
        super.onTabChanged(position);
        ivBack.setVisibility(View.INVISIBLE);
        ivRight.setVisibility(View.INVISIBLE);
        tabView.setVisibility(View.GONE);
        this.position = position;
        switch (position) {
            case 0:
                setTitle("热门行程");
                break;
            case 1:
                setTitle("我的询单");
                ivBack.setVisibility(View.VISIBLE);
                ivRight.setVisibility(View.VISIBLE);
                break;
            case 2:
                setTitle("我的订单");
                tabView.setVisibility(View.VISIBLE);
                ivBack.setVisibility(View.VISIBLE);
                break;
            case 3:
                setTitle("个人中心");
                break;
        }
    }

    public void onEventMainThread(HomeToastBusEntity entity) {
        showToast(entity.getMsg());
    }

    public void onEventMainThread(FinishHomeBusEntity entity) {
        finish();
    }

    @Override
    protected void onBackClick() {
        // The cached JSON is parsed only while setmsg is still null.
        if (setmsg == null) {
            Gson gson = new Gson();
            String initString = PreferenceUtils.getString(this, "initialization");
            InitializationEntity initEntity = gson.fromJson(initString, InitializationEntity.class);
            if (initEntity != null && initEntity.getSetmsg() != null)
                setmsg = initEntity.getSetmsg();
        }
        // Only the inquiry tab (1) and the order tab (2) have an explanation page; on other tabs
        // the back click does nothing.
        if (position == 1) {

            if (setmsg == null || TextUtils.isEmpty(setmsg.getInquiry_state()))
                showToast("链接不存在");
            else
                startActivity(SimpleWebActivity.getIntent(this, "询价单状态说明", setmsg.getInquiry_state()));
        } else if (position == 2) {
            if (setmsg == null || TextUtils.isEmpty(setmsg.getOrders_state()))
                showToast("链接不存在");
            else
                startActivity(SimpleWebActivity.getIntent(this, "订单状态说明", setmsg.getOrders_state()));
        }

    }

    @Override
    protected void onRightClick() {
        startActivity(ReleaseAskOrderActivity.class);
    }

    /**
     * Background message codes: 1048832 completes the order carried in obj, and 1048833 fetches
     * and caches the initialization data.
     */
    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1048832:
                FinishOrderBusEntity entity = (FinishOrderBusEntity) msg.obj;
                try {
                    // On success, CompleteOrderSucBusEntity is posted with a detail flag rebuilt
                    // from arg1; for example, arg1 1 gives true and arg1 2 gives false. On
                    // failure, the server message is shown.
                    CompleteOrderTask.CommonResponse r = new CompleteOrderTask().request(entity.getId());
                    if (r.isSuccess()) {
                        EventBus.getDefault()
                                .post(new CompleteOrderSucBusEntity(entity.getId(), msg.arg1 == 1));
                    } else
                        showToast(r.getMsg());
                } catch (AppException e) {
                    e.printStackTrace();
                    showHttpError();
                }
                break;
            case 1048833:
                try {
                    InitializationTask.CommonResponse r = new InitializationTask().request();
                    if (r.isSuccess()) {
                        // The cache is refreshed only on success, so a failed fetch keeps whatever
                        // was stored before.
                        PreferenceUtils.setString(this, "initialization", new Gson().toJson(r.initializationEntity));
                    } else
                        showToast(r.getMsg());
                } catch (AppException e) {
                    e.printStackTrace();
                    showHttpError();
                }
                break;
        }
    }

    public void onEventMainThread(FinishOrderBusEntity entity) {
        Message me = obtainBackgroundMessage();
        me.what = 1048832;
        me.obj = entity;
        // The showDetail flag travels as arg1, 1 for true and 2 for false, and the background
        // handler reads it back by checking arg1 == 1.
        me.arg1 = entity.isShowDetail() ? 1 : 2;
        sendBackgroundMessage(me);
    }

    public void onEventMainThread(NewHotTravelBusEntity entity) {
        mTabHost.setCurrentTab(0);
    }

    /**
     * UI codes: 1048832 switches to the inquiry tab and posts RefeshXunjiaBusEntity; 1048833
     * switches to the order tab and posts RefreshUnPayOrderBusEntity. Any exception from the tab
     * switch or the post is caught and printed.
     */
    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        try {
            switch (msg.what) {
                case 1048832:
                    mTabHost.setCurrentTab(1);
                    EventBus.getDefault().post(new RefeshXunjiaBusEntity());
                    break;
                case 1048833:
                    mTabHost.setCurrentTab(2);
                    EventBus.getDefault().post(new RefreshUnPayOrderBusEntity());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(ComfirmOrderBusEntity value) {
        // After an order is confirmed: switch to the order tab and refresh the unpaid orders.
        sendEmptyUiMessage(1048833);
    }

    public void onEventMainThread(ReleaseHotTravelBusEntity value) {
        // Switches to the inquiry tab 700 ms after a trip is released, using message 1048832.
        this.sendEmptyUiMessageDelayed(1048832, 700);
    }

}
