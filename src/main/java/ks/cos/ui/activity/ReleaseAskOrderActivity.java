/*
 * Collects a trip request and submits it: dates with time slots, start and end country and city,
 * head counts, one guide level, one guide type, an itinerary and a message. onCreate builds the
 * country data and the level and type choices from the "initialization" JSON in preferences. When
 * an "entity" extra is present, it pre-fills the form from an earlier request. Dates and places
 * come back through the two onEventMainThread handlers after click opens the date picker or a
 * ValueSelectDialog. send validates the views, then message 1048832 makes handleBackgroundMessage
 * build a ReleaseEntity from the views and the four country and city fields.
 */
package ks.cos.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.framework.base.AppException;
import com.google.gson.Gson;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.BaseInitializationEntity;
import ks.cos.entity.CityEntity;
import ks.cos.entity.CountryEntity;
import ks.cos.entity.InitializationEntity;
import ks.cos.entity.ReleaseEntity;
import ks.cos.entity.XunjiaDeitailEntity;
import ks.cos.entity.bus.AddrBusEntity;
import ks.cos.entity.bus.HomeToastBusEntity;
import ks.cos.entity.bus.PickDateBusEntity;
import ks.cos.entity.bus.RefeshXunjiaBusEntity;
import ks.cos.protocol.ReleaseTask;
import ks.cos.ui.dialog.ValueSelectDialog;
import ks.cos.ui.widgets.FlowLayout;
import ks.cos.utils.AppUtils;
import ks.cos.utils.PreferenceUtils;

public class ReleaseAskOrderActivity extends BaseNavigationFragmentActivity {
	@ViewInject(R.id.tv1)
	private TextView tv1;
	@ViewInject(R.id.tv2)
	private TextView tv2;
	@ViewInject(R.id.tv3)
	private TextView tv3;
	@ViewInject(R.id.tv4)
	private TextView tv4;
	@ViewInject(R.id.tv5)
	private TextView tv5;
	@ViewInject(R.id.tv6)
	private TextView tv6;
	@ViewInject(R.id.tv7)
	private EditText tv7;
	@ViewInject(R.id.tv8)
	private EditText tv8;
	@ViewInject(R.id.tv9)
	private EditText tv9;
	@ViewInject(R.id.tv10)
	private EditText tv10;
	@ViewInject(R.id.fl1)
	private FlowLayout flowLayout1;
	@ViewInject(R.id.fl2)
	private FlowLayout flowLayout2;
	/**
	 * Parsed once in onCreate; the order of its country list defines the positions that
	 * AddrBusEntity carries for types 1 and 3.
	 */
	private InitializationEntity initializationEntity;
	// 起始国家
	private CountryEntity countryEntity1=null;
	// 终点国家
	private CountryEntity countryEntity2=null;
	// 起始城市
	private CityEntity cityEntity1=null;
	// 终点城市
	private CityEntity cityEntity2=null;
	/**
	 * city1 and city2 are the start and end city rows (l4 and l6); clicking them from code opens
	 * the city dialog right after a country is chosen.
	 */
	@ViewInject(R.id.l4)
	private View city1;
	@ViewInject(R.id.l6)
	private View city2;
	private XunjiaDeitailEntity deitailEntity;
	/**
	 * Choice icons for guide levels and guide types, keyed by prefixed id; within each map the
	 * click listener keeps at most one icon selected, and send and handleBackgroundMessage read
	 * the selected one.
	 */
	private Map<String, ImageView> map1=new HashMap<String, ImageView>();
	private Map<String, ImageView> map2=new HashMap<String, ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_release_ask_order);
		ViewUtils.inject(this);
		setTitle("发布询单");
		tvRight.setText("联系客服");
		initializationEntity=new Gson().fromJson(PreferenceUtils.getString(this, "initialization"), InitializationEntity.class);
		// Ids are prefixed with "a" and "b" in place on the parsed objects; getView strips these
		// letters again for the icon tag, while the map keys keep them, and initData matches
		// against those keys.
		for(BaseInitializationEntity en:initializationEntity.getGuidelevels()){
			en.setId("a"+en.getId());
			flowLayout1.addView(getView(en,map1));
		}
		for(BaseInitializationEntity en:initializationEntity.getGuidetypes()){
			en.setId("b"+en.getId());
			flowLayout2.addView(getView(en,map2));
		}
		// Without an "entity" extra Gson returns null here, so the form starts empty; otherwise it
		// is filled as a repeat request.
		deitailEntity=new Gson().fromJson(getIntent().getStringExtra("entity"), XunjiaDeitailEntity.class);
		if(deitailEntity!=null){
			initData();
		}
	}
	/**
	 * 重新询价，初始化信息
	 */
	private void initData() {
		// Every city of every country is compared, so if several cities share an id the last match
		// wins; the detail's ids are turned to text with +"" before the comparison.
		for(CountryEntity cou:initializationEntity.getCountrys()){
			for(CityEntity city:cou.getCity()){
				if(city.getCityId().equals(deitailEntity.getScityId()+"")){
					countryEntity1=cou;
					cityEntity1=city;
					tv3.setText(countryEntity1.getCountryName());
					tv4.setText(cityEntity1.getCityName());
				}
				if(city.getCityId().equals(deitailEntity.getEcityId()+"")){
					countryEntity2=cou;
					cityEntity2=city;
					tv5.setText(countryEntity2.getCountryName());
					tv6.setText(cityEntity2.getCityName());
				}
			}
		}
		tv7.setText(deitailEntity.getAdult()+"");
		tv8.setText(deitailEntity.getChildren()+"");
		tv9.setText(deitailEntity.getTravel());
		tv10.setText(deitailEntity.getMessage());
		// Keys carry the "a" prefix from onCreate, so levelId 3 matches key "a3"; setting the icon
		// directly bypasses the one-choice listener, and on a fresh form nothing else is selected
		// yet.
		for(String key:map1.keySet()){
			if(key.equals("a"+deitailEntity.getLevelId())){
				map1.get(key).setSelected(true);
				break;
			}
		}
		for(String key:map2.keySet()){
			if(key.equals("b"+deitailEntity.getTypeId())){
				map2.get(key).setSelected(true);
				break;
			}
		}
	}

	@Override
	protected void onRightClick() {
		AppUtils.callService(this);
	}
	/**
	 * Maps the picker's slot code to the word shown after the date: 1 is 上午 (morning), 2 is 下午
	 * (afternoon), and any other value is 晚上 (evening).
	 */
	private String getTimeType(int type){
		return type==1?"上午":type==2?"下午":"晚上";
	}
	/**
	 * Reverses getTimeType from the displayed text, so "<date> 下午" gives 2; text with neither
	 * word, including an empty string, gives 3.
	 */
	private int getTimeType2(String value){
		return value.contains("上午")?1:value.contains("下午")?2:3;
	}
	/**
	 * 选择日期
	 */
	public void onEventMainThread(PickDateBusEntity entity) {
		// The event says which field it targets; the stored text is "date slot", which
		// handleBackgroundMessage later splits at the space.
		if(entity.isStartDate()){
			tv1.setText(entity.getDate()+" "+getTimeType(entity.getType()));
		}else{
			tv2.setText(entity.getDate()+" "+getTimeType(entity.getType()));
		}
	}
	
	/**
	 * Each date row passes the other field's current text as endDate or startDate. The country
	 * rows use dialog codes 1 and 3 and the city rows use 2 and 4, and these codes come back as
	 * AddrBusEntity types. A city dialog opens only after its country is chosen.
	 */
	@OnClick(value={R.id.l1,R.id.l2,R.id.l3,R.id.l4,R.id.l5,R.id.l6})
	public void click(View view){
		switch (view.getId()) {
		case R.id.l1:
			Intent intent=new Intent(this, MyDatePickerActivity2.class);
			intent.putExtra("start", true);
			intent.putExtra("endDate", getValue(tv2));
			startActivity(intent);
			break;
		case R.id.l2:
			Intent intent2=new Intent(this, MyDatePickerActivity2.class);
			intent2.putExtra("start", false);
			intent2.putExtra("startDate", getValue(tv1));
			startActivity(intent2);
			break;
		case R.id.l3:
			new ValueSelectDialog(this,getCountryList(),1).show();
			break;
		case R.id.l4:
			if(countryEntity1!=null){
				new ValueSelectDialog(this,getCityList(countryEntity1),2).show();
			}
			break;
		case R.id.l5:
			new ValueSelectDialog(this,getCountryList(),3).show();
			break;
		case R.id.l6:
			if(countryEntity2!=null){
				new ValueSelectDialog(this,getCityList(countryEntity2),4).show();
			}
			
			break;
		default:
			break;
		}
	}
	/**
	 * Positions index the same lists that getCountryList and getCityList built for the dialog.
	 * Choosing a country clears its city and clicks the city row, which opens the city dialog for
	 * the new country.
	 */
	public void onEventMainThread(AddrBusEntity entity) {
		if(entity.getType()==1){
			countryEntity1=initializationEntity.getCountrys().get(entity.getPosition());
			tv3.setText(countryEntity1.getCountryName());
			cityEntity1=null;
			tv4.setText("");
			city1.performClick();
		}else if(entity.getType()==2){
			cityEntity1=countryEntity1.getCity().get(entity.getPosition());
			tv4.setText(cityEntity1.getCityName());
		}else if(entity.getType()==3){
			countryEntity2=initializationEntity.getCountrys().get(entity.getPosition());
			tv5.setText(countryEntity2.getCountryName());
			cityEntity2=null;
			tv6.setText("");
			city2.performClick();
		}else if(entity.getType()==4){
			cityEntity2=countryEntity2.getCity().get(entity.getPosition());
			tv6.setText(cityEntity2.getCityName());
		}
	}
	
	private View getView(BaseInitializationEntity entity, final Map<String, ImageView> map){
		View view=View.inflate(this, R.layout.view_check, null);
		final ImageView iv=(ImageView) view.findViewById(R.id.iv);
		// The tag keeps the id with every 'a' and 'b' removed, so "a3" becomes "3";
		// handleBackgroundMessage sends this raw id as levelId or typeId.
		iv.setTag(entity.getId().replaceAll("a", "").replaceAll("b", ""));
		TextView tv=(TextView) view.findViewById(R.id.tv);
		tv.setText(entity.getName());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears every other icon in the same group, then toggles this one, so a second
				// click on a selected choice leaves the group with none.
				for(String key:map.keySet()){
					ImageView image=map.get(key);
					if(image!=iv){
						image.setSelected(false);
					}
				}
				iv.setSelected(!iv.isSelected());
			}
		});
		// Keyed by the prefixed id; a repeated id replaces the earlier entry.
		map.put(entity.getId(), iv);
		return view;
	}
	private List<String> getCountryList(){
		List<String> list=new ArrayList<String>();
		for(CountryEntity cou:initializationEntity.getCountrys()){
			list.add(cou.getCountryName());
		}
		return list;
	}
	private List<String> getCityList(CountryEntity cou){
		List<String> list=new ArrayList<String>();
		for(CityEntity ce:cou.getCity()){
			list.add(ce.getCityName());
		}
		return list;
	}
	
	/**
	 * Checks run in screen order and stop with a toast at the first gap; children (tv8) and the
	 * message (tv10) are optional. Only emptiness is checked here, so a non-numeric count surfaces
	 * later as NumberFormatException.
	 */
	public void send(View view){
		if(TextUtils.isEmpty(getValue(tv1))){
			showToast("请选择起始日期");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv2))){
			showToast("请选择终止日期");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv3))){
			showToast("请选择起始国家");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv4))){
			showToast("请选择起始城市");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv5))){
			showToast("请选择结束国家");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv6))){
			showToast("请选择结束城市");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv7))){
			showToast("请输入成人人数");
			return;
		}
		boolean mapSelect1=false;
		for(ImageView iv:map1.values()){
			if(iv.isSelected()){
				mapSelect1=true;
				break;
			}
		}
		if(!mapSelect1){
			showToast("请选择导游级别");
			return;
		}
		
		boolean mapSelect2=false;
		for(ImageView iv:map2.values()){
			if(iv.isSelected()){
				mapSelect2=true;
				break;
			}
		}
		if(!mapSelect2){
			showToast("请选择导游类型");
			return;
		}
		if(TextUtils.isEmpty(getValue(tv9))){
			showToast("请输入大致行程");
			return;
		}
		// The loading indicator is dismissed on every path of the background handler.
		showLoading();
		sendEmptyBackgroundMessage(1048832);
	}
	
	
	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			try {
				ReleaseEntity entity=new ReleaseEntity();
				entity.setCusId(getUserId());
				// Keeps only the date before the space; the slot word is sent separately as
				// sTimeslot and eTimeslot.
				entity.setStartDate(getValue(tv1).split(" ")[0]);
				entity.setEndDate(getValue(tv2).split(" ")[0]);
				// These fields are non-null here because send required tv3 to tv6 to be filled,
				// and that text is only set or cleared together with these fields.
				entity.setScountryId(countryEntity1.getCountryId());
				entity.setScityId(cityEntity1.getCityId());
				entity.setEcountryId(countryEntity2.getCountryId());
				entity.setEcityId(cityEntity2.getCityId());
				for(ImageView iv:map1.values()){
					if(iv.isSelected()){
						entity.setLevelId(iv.getTag().toString());
						break;
					}
				}
				for(ImageView iv:map2.values()){
					if(iv.isSelected()){
						entity.setTypeId(iv.getTag().toString());
						break;
					}
				}
				entity.setAdult(getValue(tv7));
				// An empty children field is sent as "0".
				entity.setChildren(TextUtils.isEmpty(getValue(tv8))?"0":getValue(tv8));
				entity.setTravel(getValue(tv9));
				entity.setMessage(getValue(tv10));
				// Total count is adults plus children, e.g. "2" and empty gives "2". Text that is
				// not a number throws NumberFormatException, caught below.
				entity.setCount((Integer.parseInt(getValue(tv7))+Integer.parseInt(TextUtils.isEmpty(getValue(tv8))?"0":getValue(tv8)))+"");
				entity.setsTimeslot(getTimeType2(getValue(tv1)));
				entity.seteTimeslot(getTimeType2(getValue(tv2)));
				ReleaseTask.CommonResponse resp=new ReleaseTask().request(entity);
				dismiss();
				// On success a RefeshXunjiaBusEntity and a HomeToastBusEntity are posted before
				// the screen closes; a failed response keeps the screen open and shows the
				// server's message.
				if(resp.isSuccess()){
					EventBus.getDefault().post(new RefeshXunjiaBusEntity());
					EventBus.getDefault().post(new HomeToastBusEntity("发布成功"));
					finish();
				}else{
					showToast(resp.getMsg());
				}
			} catch (AppException e) {
				e.printStackTrace();
				dismiss();
				showHttpError();
			} catch (NumberFormatException e) {
				dismiss();
				showToast("请输入正确的人数");
			}
			break;

		default:
			break;
		}
	}
}
