/*
 * Sets up the Universal Image Loader singleton and builds display options for it. initImageLoader
 * must run before any displayImage call, since every overload goes through
 * ImageLoader.getInstance(). The option builders share one base with memory and disk caching and a
 * single placeholder image. The rounded and circle variants add a RoundedBitmapDisplayer on top of
 * that base.
 */
package ks.cos.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageLoaderUtils {

	/**
	 * 基础图片Build
	 * @param loadingImgResId 默认显示图片
	 * @return
	 */
	private static DisplayImageOptions.Builder build(int loadingImgResId) {
		// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha. The same resource id
		// serves as the loading, empty-URI and failure image.
		return new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(loadingImgResId)
				.showImageForEmptyUri(loadingImgResId)
				.showImageOnFail(loadingImgResId);
	}

	/**
	 * 基础图片Option
	 * @return
	 */
	public static DisplayImageOptions buildOptions(int loadingImgResId) {
		return build(loadingImgResId).build();
	}

	/**
	 * 允许设置圆角的图片Option
	 * @param loadingImgResId 默认显示图片
	 * @param radiu 圆角半径
	 * @return DisplayImageOption 用于加载图片
	 */
	public static DisplayImageOptions buildOptionsRounded(int loadingImgResId, int radiu) {
		return build(loadingImgResId)
				.displayer(new RoundedBitmapDisplayer(radiu))
				.build();
	}

	/**
	 * 允许设置圆角的图片Option
	 * @param radiu 圆角半径
	 * @return DisplayImageOption 用于加载图片
	 */
	public static DisplayImageOptions buildOptionsRounded(int radiu) {
		return buildOptionsRounded(0, radiu);
	}

	/**
	 * 圆形头图的Option
	 *
	 * @param headImgResId 默认头图
	 * @return DisplayImageOption 用于加载图片
	 */
	public static DisplayImageOptions buildOptionsCircle(int headImgResId) {
		// A 400 px radius is clamped to half of each side when drawn, so square images up to 800
		// px become circles.
		return buildOptionsRounded(headImgResId, 400);
	}

	/**
	 * 圆形头图的Option
	 *
	 * @return DisplayImageOption 用于加载图片
	 */
	public static DisplayImageOptions buildOptionsCircle() {
		return buildOptionsCircle(0);
	}

	public static void initImageLoader(Context ctx) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ctx);
		// Priority 3 (NORM_PRIORITY 5 minus 2) keeps decoding threads below the UI thread.
		config.threadPriority(Thread.NORM_PRIORITY - 2);
		// Only one decoded size per image URI stays in memory.
		config.denyCacheImageMultipleSizesInMemory();
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		config.diskCacheSize(50 * 1024 * 1024); // 50 MiB
		// LIFO loads the most recently requested image first, such as rows that just scrolled into
		// view.
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		config.defaultDisplayImageOptions(buildOptions(0));

		config.diskCache(new UnlimitedDiskCache(new File(FileUtils.getFileCachePath() + "/image")));
		
		ImageLoader.getInstance().init(config.build());
	}

	public static void displayImage(ImageView imgView, String imagePath, DisplayImageOptions option) {
		ImageLoader.getInstance().displayImage(imagePath, imgView, option);
	}
	
	/**
	 * Without options, the defaults set in initImageLoader apply.
	 */
	public static void displayImage(ImageView imgView, String imagePath){
		ImageLoader.getInstance().displayImage(imagePath, imgView);
	}
	
	public static void displayImage(ImageView imgView, String imagePath, SimpleImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(imagePath, imgView, listener);
	}
	
	public static void displayImage(ImageView imgView, String imagePath, DisplayImageOptions option,SimpleImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(imagePath, imgView, option, listener);
	}

}
