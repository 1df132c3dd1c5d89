/*
 * Shows one guide's profile as a read-only header above a paged list of that guide's evaluations.
 * onCreate inflates the header, injects its views, sets up the car toggles and both photo grids,
 * parses the cached initialization JSON and attaches the header to the pull-to-refresh list.
 * loadDatas requests a page of guide data for the "id" extra. The first successful page stores
 * guideInfoEntity and sends UI message 1048832, whose handler fills the header once. Every page
 * returns its evaluation scores, or a single placeholder row when there are none or the request
 * fails.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragmentActivity;
import ks.cos.entity.BaseInitializationEntity;
import ks.cos.entity.BusEntity;
import ks.cos.entity.GuideEvalueEntity;
import ks.cos.entity.GuideInfoEntity;
import ks.cos.entity.ImageEntity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.TypeEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.protocol.GuideInforTask;
import ks.cos.ui.adapter.GuideEvalueAdapter;
import ks.cos.ui.adapter.ImageSmallGridAdapter2;
import ks.cos.ui.widgets.FlowLayout;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.PreferenceUtils;

public class GuideInforActivity extends BaseListFragmentActivity<GuideEvalueEntity> {

    @ViewInject(R.id.name)
    private EditText name;

    @ViewInject(R.id.phone)
    private EditText phone;

    @ViewInject(R.id.wechat)
    private EditText wechat;

    @ViewInject(R.id.sex)
    private EditText sex;

    @ViewInject(R.id.age)
    private TextView age;

    @ViewInject(R.id.country)
    private TextView country;

    @ViewInject(R.id.city)
    private TextView city;

    @ViewInject(R.id.workings)
    private TextView workings;

    @ViewInject(R.id.language)
    private EditText language;

    @ViewInject(R.id.educations)
    private TextView educations;

    @ViewInject(R.id.flow_layout)
    private FlowLayout flowLayout;

    @ViewInject(R.id.desc)
    private TextView desc;

    @ViewInject(R.id.evalueNum)
    private TextView evalueNum;

    @ViewInject(R.id.gridview2)
    private GridView gridView2;

    @ViewInject(R.id.headicon)
    private ImageView headicon;

    @ViewInject(R.id.bus_guide)
    private View bus_guide;

    @ViewInject(R.id.car_none)
    private View car_none;

    @ViewInject(R.id.car_have)
    private View car_have;

    @ViewInject(R.id.car_parent)
    private View car_parent;

    @ViewInject(R.id.hasCar)
    private TextView hasCar;

    @ViewInject(R.id.busAge)
    private TextView busAge;

    @ViewInject(R.id.driveAge)
    private TextView driveAge;

    @ViewInject(R.id.brand)
    private EditText brand;

    @ViewInject(R.id.seat)
    private TextView seat;

    @ViewInject(R.id.gridview)
    private GridView gridView;

    /**
     * Backs gridView, which shows the photos of the guide's own bus; it is filled only when the
     * car section applies.
     */
    private ImageSmallGridAdapter2 adapter;

    /**
     * Backs gridView2, which shows the guide's personal photos.
     */
    private ImageSmallGridAdapter2 adapter2;

    /**
     * Parsed from the cached "initialization" JSON and can be null, so addBusTypeButton checks it
     * before using the guide-type list.
     */
    private InitializationEntity initializationEntity;

    /**
     * Stays null until the first successful request. Being non-null afterwards stops later pages
     * from refilling the header or sending message 1048832 again.
     */
    private GuideInfoEntity guideInfoEntity;

    /**
     * Read from the "showPhone" extra, false by default. When false, the phone number is masked
     * and the WeChat row is hidden.
     */
    private boolean showPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View headerView = View.inflate(this, R.layout.activity_complete_infor, null);
        // Fields annotated with @ViewInject live in the header layout, so they must be injected
        // from headerView before init() touches car_none and the grids.
        ViewUtils.inject(this, headerView);
        showPhone = getIntent().getBooleanExtra("showPhone", false);
        init();

        Gson gson = new Gson();
        String initString = PreferenceUtils.getString(this, "initialization");
        initializationEntity = gson.fromJson(initString, InitializationEntity.class);
        this.listView.getRefreshableView().addHeaderView(headerView);
        // Pulling only from the end loads further evaluation pages; there is no pull-down refresh.
        this.listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    /**
     * Works like a two-button radio group: it clears both toggles, selects the tapped one, and
     * shows the car details only for car_have.
     */
    @OnClick({R.id.car_none, R.id.car_have})
    public void carClick(View v) {
        car_have.setSelected(false);
        car_none.setSelected(false);
        v.setSelected(true);
        if (v == car_have)
            car_parent.setVisibility(View.VISIBLE);
        else
            car_parent.setVisibility(View.GONE);
    }

    private void init() {
        // Runs carClick so the "no car" state is selected and the car details start hidden. Both
        // toggles are then made unclickable so the user cannot change them.
        car_none.performClick();
        car_none.setClickable(false);
        car_have.setClickable(false);

        adapter = new ImageSmallGridAdapter2(this);
        gridView.setAdapter(adapter);
        adapter2 = new ImageSmallGridAdapter2(this);
        gridView2.setAdapter(adapter2);
    }

    /**
     * Adds one button per guide type from the initialization data to flowLayout. It does nothing
     * when that data or its type list is missing or empty.
     */
    private void addBusTypeButton() {
        if (initializationEntity == null || initializationEntity.getGuidetypes() == null
                || initializationEntity.getGuidetypes().isEmpty()) {
            return;
        }
        for (BaseInitializationEntity en : initializationEntity.getGuidetypes()) {
            flowLayout.addView(createBusTypeButton(en));
        }

    }

    private View createBusTypeButton(BaseInitializationEntity en) {
        ViewGroup v = (ViewGroup) getLayoutInflater().inflate(R.layout.view_complete_infor_button, null, false);
        Button button = (Button) v.findViewById(R.id.bt);
        button.setText(en.getName());
        // The option id is kept as the button's tag so the button can be tied back to its type.
        button.setTag(en.getId());
        // A guide with no types gets every button left unselected.
        if(guideInfoEntity.getType() == null || guideInfoEntity.getType().isEmpty())
            return v;
        
        // Mark the button selected when the guide already has this type
        for(TypeEntity type:guideInfoEntity.getType()){
            // Appending "" turns the type id into text so it can be compared with the option id;
            // for example, typeId 3 becomes "3" and matches an option whose id is "3".
            if((type.getTypeId()+"").equals(en.getId())){
               button.setSelected(true);
                break;
            }
        }
        return v;
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case 1048832:
                // The handler runs only after loadDatas has stored the guide data.
                if (guideInfoEntity == null)
                    break;
                name.setText(guideInfoEntity.getName());
                if (showPhone)
                    phone.setText(guideInfoEntity.getPhone());
                else {
                    // Without showPhone, the phone number is replaced by a mask and the whole
                    // WeChat row, the field's parent view, is hidden.
                    phone.setText("******");
                    ((View) wechat.getParent()).setVisibility(View.GONE);
                }
                wechat.setText(guideInfoEntity.getWechat());
                age.setText(guideInfoEntity.getAge());
                country.setText(guideInfoEntity.getCountryName());
                city.setText(guideInfoEntity.getCityName());
                workings.setText(guideInfoEntity.getWorking());
                language.setText(guideInfoEntity.getLanguage());
                educations.setText(guideInfoEntity.getEducation());
                desc.setText(guideInfoEntity.getOtherAdvantages());
                // Puts the score count into the label; for example, countscore 5 gives "评价(5)".
                evalueNum.setText("评价(" + guideInfoEntity.getCountscore() + ")");
                // A value of 0 shows the first label; any other value shows the second.
                sex.setText(guideInfoEntity.getSex() == 0 ? "男" : "女");
                ImageLoaderUtils.displayImage(headicon, guideInfoEntity.getImgURL(),
                        ImageLoaderUtils.buildOptionsCircle());
                addBusTypeButton();
                if (guideInfoEntity.getGuide_imgs() != null && !guideInfoEntity.getGuide_imgs().isEmpty()) {
                    for(ImageEntity url:guideInfoEntity.getGuide_imgs()){
                        adapter2.addData(url.getImgURL());
                    }
                    adapter2.notifyDataSetChanged();
                }
                // The car section is shown only when one of the guide's types has a name
                // containing the driver-and-guide label; otherwise the hasCar row is hidden.
                boolean hasDriverAndGuideType = false;
                if (guideInfoEntity.getType() != null && !guideInfoEntity.getType().isEmpty()) {
                    for (TypeEntity e : guideInfoEntity.getType()) {
                        if (e.getName().contains("司机兼导游")) {
                            hasDriverAndGuideType = true;
                            break;
                        }
                    }
                }

                if (!hasDriverAndGuideType) {
                    ((View)hasCar.getParent()).setVisibility(View.GONE);
                } else {
                    // A guide without a bus keeps the "no car" state set in init. With a bus, the
                    // toggles are briefly enabled and car_have is clicked to reveal car_parent
                    // before its fields and photos are filled.
                    if (guideInfoEntity.getBus() != null) {
                        hasCar.setText("是否有车  自有车辆");
                        car_none.setClickable(true);
                        car_have.setClickable(true);
                        car_have.performClick();
                        BusEntity busEntity = guideInfoEntity.getBus();
                        busAge.setText(busEntity.getBusage());
                        driveAge.setText(busEntity.getDriving());
                        brand.setText(busEntity.getBrand());
                        seat.setText(busEntity.getSeating());

                        if (busEntity.getImgs() != null&&!busEntity.getImgs().isEmpty()) {
                            for(ImageEntity res:busEntity.getImgs()){
                                adapter.addData(res.getImgURL());
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Both toggles are disabled again, so the car state stays read-only whichever
                // branch ran.
                car_none.setClickable(false);
                car_have.setClickable(false);
                break;
        }
    }

    @Override
    protected int findLayoutId() {
        return R.layout.activity_guide_info;
    }

    @Override
    protected String initTitle() {
        return "导游基本信息";
    }

    @Override
    protected BaseListAdapter<GuideEvalueEntity> createAdapter() {
        return new GuideEvalueAdapter(this);
    }

    @Override
    protected ArrayList<GuideEvalueEntity> loadDatas() {
        try {
            GuideInforTask.CommonResponse r = new GuideInforTask()
                    .request(getIntent().getStringExtra("id"), getPageIndex());
            if (r.isSuccess()) {
                // Only the first successful page populates the header.
                if (guideInfoEntity == null) {
                    this.guideInfoEntity = r.entity;
                    sendEmptyUiMessage(1048832);
                }
                if (r.entity.getScore() != null && !r.entity.getScore().isEmpty())
                    return r.entity.getScore();
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return getEmpty();
    }

    // Placeholder row so the header stays visible when there are no evaluations
    private ArrayList<GuideEvalueEntity> getEmpty(){
        ArrayList<GuideEvalueEntity> s = new ArrayList<GuideEvalueEntity>();
        // All numeric fields are zero and all text fields are empty.
        s.add(new GuideEvalueEntity(0, 0, 0, "", "", "", "", ""));
        return s;
    }
    @Override
    public boolean isSetEmptyView() {
        return false;
    }

}
