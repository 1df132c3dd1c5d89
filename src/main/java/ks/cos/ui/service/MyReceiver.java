/*
 * Handles JPush broadcasts. It logs every extra of each intent, saves the device registration id
 * and announces it on EventBus, and handles notifications whose no_type is 8 by clearing
 * notifications and posting FinishExceptLoginBusEntity. A tapped notification is routed to a
 * screen chosen from the JSON in its extra. A tap is ignored unless a nonzero user id is stored,
 * and a parse failure is caught, so no screen opens.
 */
package ks.cos.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import de.greenrobot.event.EventBus;

import ks.cos.entity.bus.FinishExceptLoginBusEntity;
import ks.cos.entity.bus.GetRegisterIdBusEntity;
import ks.cos.entity.bus.NewHotTravelBusEntity;
import ks.cos.ui.activity.CouponListActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.HotXunjiaDetailActivity;
import ks.cos.ui.activity.NormalXunjiaDetailActivity;
import ks.cos.ui.activity.OrderDetailActivity;
import ks.cos.utils.LogUtils;
import ks.cos.utils.PreferenceUtils;

import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtils.e("------------->onReceive");
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
            showData(bundle);
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtils.e("极光推送设备号：" + regId);
            // The id is kept under the preference key "registrationid", and the event posted
            // afterwards signals that it is available there.
            PreferenceUtils.setString(context, "registrationid", regId);
            EventBus.getDefault().post(new GetRegisterIdBusEntity());
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
        {
            showData(bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
        {
            showData(bundle);
            // The extra is a JSON object whose no_type field is parsed as an integer; a missing
            // field, non-numeric value or unparsable extra throws and is swallowed by the catch
            // below.
            String json = bundle.getString("cn.jpush.android.EXTRA");
            try
            {
                JSONObject jsonObj = new JSONObject(json);
                int type = Integer.parseInt(jsonObj.getString("no_type"));
                if (type == 8)
                {
                    // For no_type 8 every shown notification is removed before
                    // FinishExceptLoginBusEntity is posted; other types are only logged.
                    JPushInterface.clearAllNotifications(context);
                    EventBus.getDefault().post(new FinishExceptLoginBusEntity());
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
        {
            showData(bundle);
            String json = bundle.getString("cn.jpush.android.EXTRA");
            LogUtils.e("extra=" + json);

            // 判断是否登录
            int id = PreferenceUtils.getInt(context, "id", 0);
            // A stored id of 0, the default when none is saved, means no logged-in user, so the
            // tap opens nothing.
            if (id == 0)
            {
                // 未登录状态下的推送通知
                return;
            }

            try
            {
                JSONObject jsonObj = new JSONObject(json);
                // Routing by no_type: 1 posts NewHotTravelBusEntity without opening a screen, 2
                // opens the coupon list, 3 opens a detail screen, 4 and 6 open order detail, and
                // any other value opens HomeActivity.
                int type = Integer.parseInt(jsonObj.getString("no_type"));
                if (type == 1)
                {
                    EventBus.getDefault().post(new NewHotTravelBusEntity());
                } else if (type == 2)
                {
                    Intent intent2 = new Intent(context, CouponListActivity.class);
                    // A receiver's context is not an Activity, so each start here needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else if (type == 4 || type == 6)
                {
                    Intent intent2 = new Intent(context, OrderDetailActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // orderType 1 sets "hot" to true and any other number false; infoId is passed
                    // as a string whatever its JSON type, so 42 becomes "42".
                    intent2.putExtra("hot", Integer.parseInt(jsonObj.getString("orderType")) == 1);
                    intent2.putExtra("id", jsonObj.get("infoId").toString());
                    context.startActivity(intent2);
                } else if (type == 3)
                {
                    // orderType 1 picks HotXunjiaDetailActivity and any other number
                    // NormalXunjiaDetailActivity; both receive infoId as a string under "id".
                    if (Integer.parseInt(jsonObj.getString("orderType")) == 1)
                    {
                        Intent intent2 = new Intent(context, HotXunjiaDetailActivity.class);
                        intent2.putExtra("id", jsonObj.get("infoId").toString());
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    } else
                    {
                        Intent intent2 = new Intent(context, NormalXunjiaDetailActivity.class);
                        intent2.putExtra("id", jsonObj.get("infoId").toString());
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                    }
                } else
                {
                    Intent intent2 = new Intent(context, HomeActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
        {
            showData(bundle);
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
        {
            showData(bundle);
        } else
        {
            showData(bundle);
        }
    }

    /**
     * Logs each extra key and value of the intent; it runs for every action before any
     * branch-specific work.
     */
    private void showData(Bundle bundle)
    {
        LogUtils.e("------------->showData");
        for (String key : bundle.keySet())
        {
            LogUtils.e(key + " = " + bundle.get(key).toString());
        }
    }

}
