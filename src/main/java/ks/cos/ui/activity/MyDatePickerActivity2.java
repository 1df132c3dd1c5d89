/*
 * Builds a scrollable seven-column calendar grid covering the months from about one year before
 * now to about one year after, and lets the user pick one day. onCreate stores the start and end
 * extras as already-selected days and sends a background message. handleBackgroundMessage builds
 * the cell list with addDate and creates the adapter, then a UI message attaches it, scrolls near
 * today and installs the click listener. A valid click marks the cell, optionally asks for a time
 * period through TimePeriodDialog, posts a PickDateBusEntity on EventBus and finishes the
 * activity.
 */
package ks.cos.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ks.cos.base.BaseGridAdapter;
import ks.cos.base.BaseNavigationFragmentActivity;
import ks.cos.entity.bus.PickDateBusEntity;
import ks.cos.extras.daypicker.CalendarUtils;
import ks.cos.ui.dialog.TimePeriodDialog;
import ks.cos.utils.AppUtils;
import ks.cos.utils.DateUtils;

/**
 * 日历，网格的实现方式
 */
public class MyDatePickerActivity2 extends BaseNavigationFragmentActivity {

	/**
	 * Filled by ViewUtils.inject in onCreate, so it is null before that call.
	 */
	@ViewInject(R.id.gridView)
	private GridView gridView;

	/**
	 * Created in handleBackgroundMessage; the UI message that uses it is sent only after it
	 * exists.
	 */
	private DataPickerAdapter adapter;

	/** 上次点击的位置 **/
	private int clickPosition;

	private boolean showTimeFrame;

	/**
	 * Flat cell list read row by row in groups of seven; it holds blank cells, month header cells
	 * (date "-1") and day cells (date yyyy-MM-dd).
	 */
	private ArrayList<DatePickerEntity> list = new ArrayList<DatePickerEntity>();

	/**
	 * Index passed to setSelection, set in addDate to 27 cells before today and clamped at 0.
	 */
	private int position = 0;// 显示日期所在位置

	/**
	 * Day keys in yyyy-MM-dd form, compared by string equality with the dates addDate builds.
	 */
	private List<String> selectedDate = new ArrayList<String>(); // 已选中的日期

	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_date_picker);
		ViewUtils.inject(this);
		setTitle("我的日历");
		showTimeFrame = getIntent().getBooleanExtra("showTimeFrame", true);

		String sDate = getIntent().getStringExtra("startDate");
		String eDate = getIntent().getStringExtra("endDate");

		if (!TextUtils.isEmpty(sDate)) {
			// Keeps only the text before the first space, so a date-time extra can still match the
			// day keys.
			selectedDate.add(sDate.split(" ")[0]);
		}

		if (!TextUtils.isEmpty(eDate)) {
			selectedDate.add(eDate.split(" ")[0]);
		}

		sendEmptyBackgroundMessage(1048832);
	}

	@Override
	public void handleUiMessage(Message msg) {
		super.handleUiMessage(msg);
		switch (msg.what) {
		case 1048832:
			gridView.setAdapter(adapter);
			gridView.setSelection(position);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Blank cells have an empty date and header cells have "-1"; both are ignored,
					// as are days outside the start and end bounds.
					final String date = adapter.getDatas().get(position).date;
					if (!TextUtils.isEmpty(date) && !"-1".equals(date)
							&& isSelectedDateAfterStart(date)) {
						boolean ok = checkDate(date);
						if (!ok) {
							showToast("请重新选择日期");
							return;
						}

						// Only the previously clicked cell is cleared, so a single clicked day
						// stays marked.
						if (clickPosition != position) {
							adapter.getDatas().get(clickPosition).isSelect = false;
						}

						clickPosition = position;
						adapter.getDatas().get(position).isSelect = true;
						adapter.notifyDataSetChanged();

						if (showTimeFrame) {
							new TimePeriodDialog(MyDatePickerActivity2.this,
									new TimePeriodDialog.OnClickListener() {

										@Override
										public void click(int type) {
											// Posts the dialog's type together with the chosen day
											// and the caller's "position" and "start" extras, then
											// closes the picker.
											EventBus.getDefault().post(
													new PickDateBusEntity(
															type,
															date,
															getIntent()
																	.getIntExtra(
																			"position",
																			0),
															getIntent()
																	.getBooleanExtra(
																			"start",
																			false)));
											finish();
										}
									}).show();
						} else {
							// Without the dialog, -1 is sent as the type.
							EventBus.getDefault().post(
									new PickDateBusEntity(-1, date,
											getIntent().getIntExtra("position",
													0), getIntent()
													.getBooleanExtra("start",
															false)));
							finish();
						}
					}
				}
			});
			break;
		}
	}

	/**
	 * 
	 * 判断选择的日期是否不早于今天
	 */
	private boolean checkDate(String date) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar calendar1 = Calendar.getInstance();
			calendar1.setTime(sdf.parse(date));
			Calendar calendar2 = Calendar.getInstance();
			calendar2.setTime(sdf.parse(sdf.format(new Date())));
			if (calendar1.getTimeInMillis() >= calendar2.getTimeInMillis()) {
				return true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void handleBackgroundMessage(Message msg) {
		super.handleBackgroundMessage(msg);
		switch (msg.what) {
		case 1048832:
			addDate();
			adapter = new DataPickerAdapter(this);
			adapter.addDatas(list);
			sendEmptyUiMessage(1048832);
			break;
		}
	}

	@SuppressLint("SimpleDateFormat")
	private boolean isSelectedDateAfterStart(String date) {
		String start = getIntent().getStringExtra("startDate");
		if (!TextUtils.isEmpty(start)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				calendar1.setTime(sdf.parse(date));
				calendar2.setTime(sdf.parse(start));
				if (calendar1.getTimeInMillis() < calendar2.getTimeInMillis()) {
					showToast("请选择" + start + "之后的日期");
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		String endDate = getIntent().getStringExtra("endDate");
		if (!TextUtils.isEmpty(endDate)) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar1 = Calendar.getInstance();
				Calendar calendar2 = Calendar.getInstance();
				calendar1.setTime(sdf.parse(date));
				calendar2.setTime(sdf.parse(endDate));
				if (calendar1.getTimeInMillis() > calendar2.getTimeInMillis()) {
					showToast("请选择" + endDate + "之前的日期");
					return false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	/**
	 * @Description:获取当天日期
	 */
	private String getToday() {
		// Zero-pads month and day so the result equals the yyyy-MM-dd strings built in addDate.
		Calendar calendar = Calendar.getInstance();
		int mon = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String monStr = String.valueOf(mon);
		String dayStr = String.valueOf(day);
		if (mon < 10) {
			monStr = "0" + mon;
		}

		if (day < 10) {
			dayStr = "0" + day;
		}

		return new StringBuilder().append(calendar.get(Calendar.YEAR))
				.append("-").append(monStr).append("-").append(dayStr)
				.toString();
	}

	/**
	 * @Description:获取显示的最小的月份
	 */
	@SuppressLint("SimpleDateFormat")
	private String getMinDay() {
		// Goes back 365 days in milliseconds and keeps only year and month, so the first month
		// shown is the one that date falls in.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar calendar = Calendar.getInstance();
		long millis = calendar.getTimeInMillis();
		millis -= 365 * 24 * 60 * 60 * 1000L;
		calendar.setTimeInMillis(millis);
		return sdf.format(calendar.getTime());
	}

	/**
	 * @Description:获取显示的最大的月份
	 */
	@SuppressLint("SimpleDateFormat")
	private String getMaxDay() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
		Calendar calendar = Calendar.getInstance();
		long millis = calendar.getTimeInMillis();
		millis += 365 * 24 * 60 * 60 * 1000L;
		calendar.setTimeInMillis(millis);
		return sdf.format(calendar.getTime());
	}

	/**
	 * Before each month's days the grid holds a full header row: one label cell and six blanks.
	 * The leading blanks are chosen so that day 1 sits under its weekday, where Sunday is column
	 * 0.
	 */
	private void addDate() {
		String minDay = getMinDay(); // 2014-08
		String maxDay = getMaxDay(); // 2014-08
		String today = getToday(); // 2014-08-04
		int minYear = Integer.parseInt(minDay.split("-")[0]); // 2014
		int minMon = Integer.parseInt(minDay.split("-")[1]); // 08

		int maxYear = Integer.parseInt(maxDay.split("-")[0]); // 2014
		int maxMon = Integer.parseInt(maxDay.split("-")[1]); // 08

		/** 添加第一个月份，再添加占位列 **/
		addMonthCol(minYear, minMon - 1);
		int startWeek = getWeekOfDate(minYear + "-" + minMon + "-01");
		if (startWeek != 7) {
			// getWeekOfDate is 0 for Sunday, so this adds one blank for each column before day 1;
			// a month starting on Wednesday (3) gets three blanks.
			for (int index = 0; index < startWeek; index++) {
				list.add(new DatePickerEntity());
			}
		}

		for (int i = minYear, size = maxYear; i <= size; i++) {
			int mon = 12;
			if (i == maxYear) {
				mon = maxMon;
			}
			int startMon = 1;
			if (i == minYear) {
				startMon = minMon;
			}

			for (int j = startMon; j <= mon; j++) { // 月
				int day = CalendarUtils.getDaysInMonth(j, i);
				/**
				 * 添加这个月的每一天
				 **/
				for (int k = 1; k <= day; k++) {
					String m = j < 10 ? "0" + j : j + "";
					String d = k < 10 ? "0" + k : k + "";
					String lastDay = i + "-" + m + "-" + d;
					if (lastDay.equals(today)) {// 今天
						list.add(new DatePickerEntity(lastDay, k + "", "今天"));
						// Puts the scroll target 27 cells before today, about four rows above, so
						// earlier weeks are visible.
						position = list.size() - 28; // 为了让上面出现多几行
						if (position < 0) {
							position = 0;
						}
					} else {
						DatePickerEntity en = new DatePickerEntity(lastDay, k
								+ "");
						// Days passed in as startDate or endDate start out highlighted.
						if (selectedDate.contains(lastDay)) {
							en.isSelect = true;
						}
						list.add(en);
					}
				}

				/** 根据当月最后一天是星期几，补齐空列并添加下一个月份 **/
				int maxWeekDay = getWeekOfDate(i + "-" + j + "-" + day);
				String tmp;
				if (j < 10) {
					tmp = i + "-0" + j;
				} else {
					tmp = i + "-" + j;
				}

				if (!maxDay.equals(tmp)) {
					// A month ending on Saturday (6) fills its row, so the next header follows
					// directly.
					if (maxWeekDay == 6) { // 当月的最大日期 在星期六
						// 再添加一个月
						addMonthCol(i, j);
					} else if (maxWeekDay == 7) {
						addEmptyCol(6); // 添加六个空格 填充 隔开月份
						addMonthCol(i, j);
						addEmptyCol(1); // 添加一个空列
					} else {
						// Otherwise the row is finished, the header is added, and blanks move the
						// next day 1 one column past the last day. For a month ending on Wednesday
						// (3): three blanks, the header row, then four blanks, so day 1 lands on
						// Thursday.
						addEmptyCol(6 - maxWeekDay);
						addMonthCol(i, j);
						addEmptyCol(maxWeekDay + 1);
					}
				} else {
					// For the last month the row is only padded out, with no further header.
					if (maxWeekDay != 6) {
						if (maxWeekDay == 7) {
							addEmptyCol(6);
						} else {
							addEmptyCol(6 - maxWeekDay);
						}
					}
				}

			}
		}
	}

	/**
	 * 
	 * 添加空列
	 */
	private void addEmptyCol(int num) {
		for (int i = 0; i < num; i++) {
			list.add(new DatePickerEntity());
		}
	}

	/***
	 * 
	 * 添加月份
	 */
	private void addMonthCol(int year, int month) {
		String y;
		if (month == 12) {
			// Month 12 means the header is for January of the next year, so addMonthCol(y, 12)
			// gives year y + 1 and month 1.
			y = (year + 1) + "年" + "#";
		} else {
			y = year + "年" + "#";
		}

		// The label is "year年#month月"; getView splits it on "#" into the year view and the main
		// text.
		list.add(new DatePickerEntity(
				"-1",
				month == 12 ? y + 1 + "月" : y + (month + 1) + "月"));
		addEmptyCol(6);
	}

	/**
	 * 指定日期是星期几（0 为星期日）
	 */
	public int getWeekOfDate(String date) {
		// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the result runs from 0
		// to 6; a parse failure returns 1.
		int i = 1;
		try {
			Calendar cal = Calendar.getInstance();
			cal.setTime(format.parse(date));
			i = cal.get(Calendar.DAY_OF_WEEK) - 1;
			if (i < 0) {
				i = 0;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return i;
	}

	/**
	 * Binds cells to item_date_picker views, using AppUtils.getViewHolder to look up the child
	 * views.
	 */
	class DataPickerAdapter extends BaseGridAdapter<DatePickerEntity> {

		public DataPickerAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Recycled views keep earlier state, so background, selection, text color, text and
			// visibility are reset below on every call.
			if (view == null) {
				view = View.inflate(MyDatePickerActivity2.this,
						R.layout.item_date_picker, null);
			}

			TextView tv = (TextView) AppUtils.getViewHolder(view, R.id.tv);
			TextView tvDesc = (TextView) AppUtils.getViewHolder(view, R.id.desc);
			TextView year = (TextView) AppUtils.getViewHolder(view, R.id.year);
			year.setVisibility(View.INVISIBLE);
			String date = getDatas().get(position).date;
			String show = getDatas().get(position).show;
			String desc = getDatas().get(position).desc;

			view.setBackgroundResource(R.drawable.shape_transparency);
			tv.setSelected(false);

			if (getDatas().get(position).isSelect) {
				tv.setTextColor(mContext.getResources().getColorStateList(
						R.drawable.textcolor_selector5));
			} else if (!TextUtils.isEmpty(date) && !"-1".equals(date)) {
				tv.setTextColor(mContext.getResources().getColorStateList(
						R.drawable.textcolor_selector5));
			} else {
				tv.setTextColor(mContext.getResources().getColor(R.color.common));
			}

			tv.setText("");

			if (!TextUtils.isEmpty(show)) {
				// Only header labels contain 月; they show the year above and the month in larger
				// text.
				if (show.contains("月")) {
					tv.setTextSize(16);
					year.setVisibility(View.VISIBLE);
					year.setText(show.split("#")[0]);
					tv.setText(show.split("#")[1]);
				} else {
					tv.setTextSize(15);
					tv.setText(show);
				}
			}

			if (TextUtils.isEmpty(desc)) {
				tvDesc.setVisibility(View.GONE);
			} else {
				tvDesc.setText(desc);
				tvDesc.setVisibility(View.VISIBLE);
			}

			/** 在指定范围内变色 **/
			if (getDatas().get(position).isSelect) {

				// A selected day whose previous and next days are both in selectedDate gets the
				// lighter color; any other selected day gets the darker one.
				if (selectedDate
						.contains(DateUtils.getDayBefore2(date, "yyyy-MM-dd"))
						&& selectedDate.contains(DateUtils.getDayAfter2(date,
								"yyyy-MM-dd"))) {
					view.setBackgroundColor(Color.parseColor("#98C1FF"));
				} else {
					view.setBackgroundColor(Color.parseColor("#3C8CFF"));
				}

				tv.setSelected(true);
			} else if (!selectedDate.isEmpty() && selectedDate.contains(date)) {

				if (selectedDate
						.contains(DateUtils.getDayBefore2(date, "yyyy-MM-dd"))
						&& selectedDate.contains(DateUtils.getDayAfter2(date,
								"yyyy-MM-dd"))) {
					view.setBackgroundColor(Color.parseColor("#98C1FF"));
				} else {
					view.setBackgroundColor(Color.parseColor("#3C8CFF"));
				}

				tv.setSelected(true);
			}

			return view;
		}

	};

	/**
	 * One grid cell; the no-argument constructor makes a blank cell with empty strings and
	 * isSelect false.
	 */
	class DatePickerEntity {

		/** 时间 **/
		String date = "";

		/** 作为Tag标记 是否选中 **/
		boolean isSelect;

		/** 显示 **/
		String show = "";

		/** 描述 **/
		String desc = "";

		public DatePickerEntity() {

		}

		public DatePickerEntity(String date, String show) {
			super();
			this.date = date;
			this.show = show;
		}

		/**
		 * Used only for today, with "今天" as desc shown under the day number.
		 */
		public DatePickerEntity(String date, String show, String desc) {
			super();
			this.date = date;
			this.show = show;
			this.desc = desc;
		}
	}
}
