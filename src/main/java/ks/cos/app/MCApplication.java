/*
 * Sets up toasts, the crash handler, the cache path, image loading and JPush when the application
 * starts, and acts as the crash listener with empty callbacks; togglePushEnable turns push
 * delivery on or off.
 */
package ks.cos.app;

import cn.jpush.android.api.JPushInterface;

import com.framework.base.BaseApplication;

import ks.cos.utils.FileUtils;
import ks.cos.utils.ImageLoaderUtils;
import ks.cos.utils.LogUtils;
import ks.cos.utils.ToastUtils;

public class MCApplication extends BaseApplication implements AppUncaughtExceptionHandler.OnHandlerExceptionListener {
	public static final String TAG = MCApplication.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();

		/**
		 * 初始化Toast
		 */
		ToastUtils.init(getApplicationContext());

		/**
		 * 异常捕获
		 */
		Thread.setDefaultUncaughtExceptionHandler(new AppUncaughtExceptionHandler(this, this));

		/**
		 * 初始化文件缓存路径
		 */
		FileUtils.initFileCachePath(this);

		/**
		 * 初始化图片缓存工具
		 */
		ImageLoaderUtils.initImageLoader(this);

		/**
		 * 关闭调试日志
		 */
		LogUtils.debug(false);

		/**
		 * 关闭极光日志
		 */
		JPushInterface.setDebugMode(false);

		/**
		 * 初始化极光推送
		 */
		JPushInterface.init(this);

	}

	@Override
	public void handExceptionResult(String msg, String model, String version) {

	}

	@Override
	public Class<?> restartClass() {
		return null;
	}

	public void togglePushEnable(boolean enable) {
		if (enable) {
			// Resume is requested only when JPush reports push as stopped; enabling while push is
			// already running does nothing.
			if (JPushInterface.isPushStopped(this)) {
				JPushInterface.resumePush(this);
			}
		} else {
			// Stop is called on every disable, whatever the current state.
			JPushInterface.stopPush(this);
		}
	}

}
