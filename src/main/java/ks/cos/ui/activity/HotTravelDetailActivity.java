/*
 * Shows the details of one popular trip, identified by the "id" extra, and lets the user book it.
 * onCreate injects the views and posts background message 1048832. That handler requests the trip,
 * stores it in entity, and posts UI message 1048832 to fill the views, or shows an HTTP error on
 * failure. book opens ReleaseHotOrderActivity only after the trip has loaded, and a
 * ReleaseHotTravelBusEntity event closes the screen.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.PopularTravelDetailEntity;
import ks.cos.entity.bus.ReleaseHotTravelBusEntity;
import ks.cos.protocol.PopularTravelTask;
import ks.cos.utils.ImageLoaderUtils;

public class HotTravelDetailActivity extends BaseNavigationFragmentActivity {

    @ViewInject(R.id.image)
    private ImageView image;

    @ViewInject(R.id.day)
    private TextView day;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.count)
    private TextView count;

    @ViewInject(R.id.type)
    private TextView type;

    @ViewInject(R.id.price)
    private TextView price;

    @ViewInject(R.id.condition)
    private TextView condition;

    @ViewInject(R.id.currency)
    private TextView currency;

    @ViewInject(R.id.service)
    private TextView service;

    @ViewInject(R.id.description)
    private TextView description;

    @ViewInject(R.id.city)
    private TextView city;

    /**
     * Null until the request succeeds; both the UI handler and book check it before use.
     */
    private PopularTravelDetailEntity entity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_travel_detail);
        ViewUtils.inject(this);
        sendEmptyBackgroundMessage(1048832);
        setTitle("热门行程");
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1048832:
                if (entity == null)
                    break;
                // The trip image is optional; when it is missing, the image view is left as it is.
                if (entity.getImg() != null)
                    ImageLoaderUtils.displayImage(image, entity.getImg().getImgURL());
                day.setText(entity.getDays() + "天");
                title.setText(entity.getTitle());
                // For example, a count of 4 gives "最多4人".
                count.setText("最多" + entity.getCount() + "人");
                type.setText(entity.getType());
                price.setText(entity.getPrice());
                condition.setText(entity.getCondition());
                currency.setText(entity.getCurrency());
                service.setText(entity.getService());
                description.setText(entity.getDescription());
                // Start and end cities are joined with a hyphen, for example "A-B".
                city.setText(entity.getScity() + "-" + entity.getEcity());
                break;
        }
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1048832:
                try {
                    PopularTravelTask.CommonResponse r = new PopularTravelTask().request(getIntent().getStringExtra(
                            "id"));
                    if (r.isSuccess()) {
                        this.entity = r.entity;
                        sendEmptyUiMessage(1048832);
                        // Returning here skips showHttpError; a failed response and an
                        // AppException both fall through to it.
                        return;
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                }
                showHttpError();
                break;
        }
    }

    /**
     * Passes the trip id and its day count to ReleaseHotOrderActivity; a tap before the data
     * arrives does nothing.
     */
    public void book(View v) {
        if (this.entity != null) {
            Intent intent = new Intent(this, ReleaseHotOrderActivity.class);
            intent.putExtra("id", entity.getId());
            intent.putExtra("dateCount", entity.getDays());
            startActivity(intent);
        }
    }

    /**
     * Closes the detail screen once a ReleaseHotTravelBusEntity event arrives.
     */
    public void onEventMainThread(ReleaseHotTravelBusEntity value) {
        finish();
    }

}
