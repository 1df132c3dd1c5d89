/*
 * Registers an account by phone number, SMS code and password. getCode validates the number, sends
 * a background message that requests the code, and starts a one-second timer whose ticks post the
 * remaining seconds to the UI handler, which shows the countdown on the button and re-enables it
 * at zero. next validates every field and sends a second background message that registers; on
 * success the customer id and phone are saved, an event is posted, FinishInforActivity opens and
 * this activity finishes half a second later. The same two message codes mean different things in
 * the UI and background handlers.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.SetmsgEntity;
import ks.cos.entity.bus.GetRegisterIdBusEntity;
import ks.cos.protocol.RegisterTask;
import ks.cos.protocol.SendCodeTask;
import ks.cos.utils.PreferenceUtils;
import ks.cos.utils.RegexUtils;

public class RegisterActivity extends BaseNavigationFragmentActivity {

    @ViewInject(R.id.phone)
    private EditText phone;

    @ViewInject(R.id.passwd1)
    private EditText passwd1;

    @ViewInject(R.id.passwd2)
    private EditText passwd2;

    @ViewInject(R.id.getCode)
    private Button getCode;

    @ViewInject(R.id.code)
    private EditText code;

    /**
     * One Timer serves every countdown; each getCode schedules a new TimerTask on it, and
     * onDestroy cancels it.
     */
    private Timer timer = new Timer();
    private TimerTask timerTask;
    /**
     * Next second count to display; each tick posts it and then decrements it, and the UI handler
     * sets it back to 60 when the count reaches zero.
     */
    private int maxTime = 60;
    private SetmsgEntity setmsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ViewUtils.inject(this);
        setTitle("注册");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends its thread and any pending ticks.
        timer.cancel();
    }

    public void getCode(View view) {
        String value = getValue(phone);
        if (TextUtils.isEmpty(value)) {
            showToast("请输入手机号");
            return;
        }
        if (!RegexUtils.checkMobile(value)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // background request: send verification code
        sendEmptyBackgroundMessage(1048832);
        // The button stays unclickable until the countdown reaches zero or the send fails.
        view.setClickable(false);

        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Post-decrement: the first tick, fired at once, shows 60, then 59 and so on, so
                // the zero tick arrives about 60 seconds later, as the 61st tick.
                setCodeTime(maxTime--);
            }
        };
        timer.schedule(timerTask, 0, 1 * 1000);
    }

    private void setCodeTime(int time) {
        // TimerTask.run executes on the Timer's thread, so the count reaches the button only as a
        // message to the UI handler.
        Message me = obtainUiMessage();
        me.what = 1048832;
        me.obj = time;
        sendUiMessage(me);
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
        case 1048832:
            // obj holds the boxed int from setCodeTime and is read back through its string form.
            int time = Integer.parseInt(msg.obj.toString());
            if (time <= 0) {
                getCode.setText("重发验证码");
                getCode.setClickable(true);
                // Resetting maxTime and cancelling the task lets the next getCode start again from
                // 60.
                maxTime = 60;
                timerTask.cancel();
            } else {
                getCode.setText("重新获取(" + time + ")");
                getCode.setClickable(false);
            }
            break;
        // Delayed finish posted by the background handler after a successful registration.
        case 1048833:
            finish();
            break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
        case 1048832:
            try {
                SendCodeTask.CommonResponse response = new SendCodeTask().request(getValue(phone), true);
                if (response.isSuccess()) {
                    showToast("手机验证码已发送成功，请注意查收");
                } else {
                    showToast(response.getMsg());
                    // A failed send ends the countdown at once so the user can retry without
                    // waiting; the task is cancelled first so that no later tick follows the zero.
                    timerTask.cancel();
                    setCodeTime(0);
                }
            } catch (AppException e) {
                e.printStackTrace();
                showHttpError();
            }
            break;
        case 1048833:
            try {
                RegisterTask.CommonResponse response =
                        new RegisterTask().request(getValue(phone), getValue(passwd1), getValue(code));
                if (response.isSuccess()) {
                    // The returned customer id is stored under "id", the key ReferrerActivity
                    // reads when saving a referrer.
                    PreferenceUtils.setInt(this, "id", response.cusId);
                    PreferenceUtils.setString(this, "phone", getValue(phone));

                    EventBus.getDefault().post(new GetRegisterIdBusEntity());
                    startActivity(FinishInforActivity.class);
                    // The finish comes 500 ms later through the UI handler's 1048833 case rather
                    // than directly here.
                    sendEmptyUiMessageDelayed(1048833, 500);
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

    public void next(View view) {
        String value = getValue(phone);
        if (TextUtils.isEmpty(value)) {
            showToast("请输入手机号");
            return;
        }
        if (!RegexUtils.checkMobile(value)) {
            showToast("请输入正确的手机号码");
            return;
        }
        // Checks run in the order phone, code, password, confirmation, match; the first failure
        // shows its toast and stops.
        if (TextUtils.isEmpty(getValue(code))) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(getValue(passwd1))) {
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(getValue(passwd2))) {
            showToast("请输入确认密码");
            return;
        }
        if (!getValue(passwd1).equals(getValue(passwd2))) {
            showToast("两次密码不一致");
            return;
        }
        // background request: register
        sendEmptyBackgroundMessage(1048833);
    }

    private void initSetmsg() {
        // Parses the cached "initialization" JSON preference; if it or its setmsg part is missing,
        // setmsg stays null and the next agree tap tries again.
        InitializationEntity initEntity =
                new Gson().fromJson(PreferenceUtils.getString(this, "initialization"),
                        InitializationEntity.class);
        if (initEntity == null || initEntity.getSetmsg() == null) {
            return;
        }
        setmsg = initEntity.getSetmsg();
    }

    @OnClick(R.id.agree)
    public void agree(View v) {
        if (setmsg == null) {
            initSetmsg();
        }
        // The agreement page uses the Cus_BookingURL value from the cached setmsg.
        if (setmsg == null || TextUtils.isEmpty(setmsg.getCus_BookingURL())) {
            showToast("链接不存在");
            return;
        }
        startActivity(SimpleWebActivity.getIntent(this, "用户协议", setmsg.getCus_BookingURL()));
    }
}
