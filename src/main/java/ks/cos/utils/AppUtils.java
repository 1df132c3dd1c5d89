/*
 * Static helpers used across screens: a per-row view cache for adapters, dialing the service
 * number from cached settings, time-left and money formatting, unicode unescaping, unit and
 * version lookups, keyboard hiding, JPEG saving and building crop requests for photos. None keep
 * state; each works only on its arguments and the given context.
 */
package ks.cos.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ks.cos.entity.InitializationEntity;
import ks.cos.extras.android.crop.Crop;

public class AppUtils {

	/**
	 * Adapter中按id取子控件，结果缓存在convertView的tag里
	 */
	@SuppressWarnings("unchecked")
	public static View getViewHolder(View view, int id) {
		// The view's tag must not be used by other code, since any tag that is not a SparseArray
		// fails this cast.
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		// The first lookup for an id is stored, so later calls for a found child skip
		// findViewById.
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return child;
	}

	/**
	 * 拨打客服电话（号码取自缓存的初始化配置 setmsg.cus_ServiceTEL）
	 */
	public static void callService(Context context) {
		// The cached "initialization" JSON may be absent, so each level is null-checked before the
		// number is read.
		InitializationEntity init = new Gson().fromJson(PreferenceUtils.getString(context, "initialization"),
				InitializationEntity.class);
		String tel = init == null || init.getSetmsg() == null ? null : init.getSetmsg().getCus_ServiceTEL();
		if (TextUtils.isEmpty(tel)) {
			Toast.makeText(context, "客服电话不存在", Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
	}

	/**
	 * 剩余时间：截止时间 "yyyy-MM-dd HH:mm:ss" 距现在，例如 "1天2小时30分"；已过为 "0分"，无法解析为 ""
	 */
	public static String getLastTime(String deadline) {
		try {
			// SimpleDateFormat uses the device time zone, so the deadline is read as local time.
			long ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(deadline).getTime()
					- System.currentTimeMillis();
			// A negative remainder clamps to 0, and seconds are truncated, so 89 s left shows
			// "1分".
			long minutes = Math.max(ms, 0) / 60000;
			long days = minutes / (24 * 60), hours = minutes / 60 % 24;
			// Hours appear whenever days do, even when zero: 1 day, 0 h and 5 min gives "1天0小时5分",
			// while 0 days and 0 h gives only the minutes.
			return (days > 0 ? days + "天" : "") + (days > 0 || hours > 0 ? hours + "小时" : "") + minutes % 60 + "分";
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 支付金额，保留两位小数，例如 "300" 得 "300.00"；无法解析时原样返回
	 */
	public static String getMoney(String money) {
		try {
			// Rounds HALF_UP on the exact decimal, so "12.345" gives "12.35"; a null argument
			// throws NullPointerException, is caught as a RuntimeException and returns null.
			return new BigDecimal(money).setScale(2, RoundingMode.HALF_UP).toPlainString();
		} catch (RuntimeException e) {
			return money;
		}
	}

	/**
	 * 显示价格，去掉多余的0，例如 "300.00" 得 "300"、"12.50" 得 "12.5"；无法解析时原样返回
	 */
	public static String parsePrice(String price) {
		try {
			// toPlainString avoids exponent form: "100" strips to 1E+2 but still prints "100".
			return new BigDecimal(price).stripTrailingZeros().toPlainString();
		} catch (RuntimeException e) {
			return price;
		}
	}

	/**
	 * 支付宝订单信息：去掉首尾空白和引号
	 */
	public static String formatOrderInfo(String orderInfo) {
		// Removes at most one quote at each end after trimming, so "\"abc\"" gives abc.
		return orderInfo.trim().replaceAll("^\"|\"$", "");
	}

	/**
	 * 把 \\uXXXX 转义还原为字符
	 */
	public static String unicodeToUtf8(String text) {
		Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(m.group(1), 16))));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the decor view's window token, so it works whichever view has focus.
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}

	/**
	 * 保存为JPEG文件
	 */
	public static void saveBitmap(Bitmap bitmap, File file) {
		try {
			// Parent folders are created first; failures such as an unwritable path are printed
			// and swallowed, so the caller is not told.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪拍好的照片，结果写回 photoPath；square 为 true 时裁成正方形
	 */
	public static Crop getCropForTakePhoto(String photoPath, boolean square) {
		Uri uri = Uri.fromFile(new File(photoPath));
		return getCrop(uri, uri, square);
	}

	/**
	 * 裁剪相册选的图片（data.getData()），结果写到 photoPath
	 */
	public static Crop getCropForPickphoto(Intent data, String photoPath, boolean square) {
		return getCrop(data.getData(), Uri.fromFile(new File(photoPath)), square);
	}

	private static Crop getCrop(Uri source, Uri output, boolean square) {
		Crop crop = Crop.of(source, output);
		return square ? crop.asSquare() : crop;
	}
}
