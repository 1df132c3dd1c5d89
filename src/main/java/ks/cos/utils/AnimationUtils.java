/*
 * Builds and starts Android view animations in one call. The scale and translate helpers measure
 * in fractions of the view's own size, and their Direction overloads only pick from/to and pivot
 * values before delegating with no listener. rotateInView flips between two sibling views by
 * running two Rotate3dAnimation halves on their parent and swapping visibility between them. The
 * getAnim factories return unstarted animations measured in pixels.
 */
package ks.cos.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class AnimationUtils {

	/**
	 * The translate overload moves the view only for the four straight directions.
	 */
	public enum Direction {
		DOWN, UP, LEFT, RIGHT, RIGHT_DOWN, LEFT_DOWN, RIGHT_UP, LEFT_UP
	}
	
	public enum ScaleType{
		TO_SMALL,TO_BIG
	}
	
	/**
	 * 缩放动画相关
	 * 
	 * @param v
	 * @param duration
	 * @param fromX
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param px
	 * @param py
	 * @param fillAfter
	 * @param listener
	 */
	public static void scaleAnim(View v, int duration, float fromX, float toX,
			float fromY, float toY,float px,float py,boolean fillAfter,AnimationListener listener) {
		// Pivots are fractions of the view's own size: 0 is the left or top edge and 1 the right
		// or bottom edge, and the pivot point stays fixed while the rest scales.
		ScaleAnimation scaleAnimation = new ScaleAnimation(fromX, toX, fromY,
				toY, Animation.RELATIVE_TO_SELF, px,
				Animation.RELATIVE_TO_SELF, py);
		if (scaleAnimation != null) {
			scaleAnimation.setFillAfter(fillAfter);
			scaleAnimation.setDuration(duration);
			if (listener != null) {
				scaleAnimation.setAnimationListener(listener);
			}
			v.startAnimation(scaleAnimation);
		}
	}
	
	/**
	 * The fixed axis keeps scale 1. The moving axis goes 0 to 1 for TO_BIG or 1 to 0 for TO_SMALL,
	 * with the pivot on the far edge for TO_BIG and the near edge for TO_SMALL. Example: DOWN with
	 * TO_BIG gives Y 0 to 1 pivoted at the top, so the view unrolls downward. A null direction
	 * throws at the switch.
	 */
	public static void scaleAnim(View v, int duration, Direction drection,ScaleType type,boolean fillAfter){
		float fromX = 0;
		float toX = 0;
		float fromY = 0;
		float toY = 0;
		float px = 0;
		float py = 0;
		switch (drection) {
		case DOWN:
			fromX = 1;
			toX = 1;
			if(type == ScaleType.TO_BIG){
				toY = 1;
			}else if(type == ScaleType.TO_SMALL){
				py = 1;
				fromY=1;
			}
			break;
		case UP:
			fromX = 1;
			toX = 1;
			if(type == ScaleType.TO_BIG){
				toY = 1;
				py=1;
			}else if(type == ScaleType.TO_SMALL){
				fromY=1;
			}
			break;
		case LEFT:
			fromY = 1;
			toY = 1;
			if(type == ScaleType.TO_BIG){
				toX = 1;
				px = 1;
			}else if(type == ScaleType.TO_SMALL){
				fromX=1;
			}
			break;
		case RIGHT:
			fromY = 1;
			toY = 1;
			if(type == ScaleType.TO_BIG){
				toX = 1;
			}else if(type == ScaleType.TO_SMALL){
				px = 1;
				fromX = 1;
			}
			break;
		// Diagonals scale both axes at once, and the pivot pair picks the fixed corner. For
		// example, RIGHT_DOWN with TO_BIG pins the top-left corner (0,0).
		case RIGHT_DOWN:
			if(type == ScaleType.TO_BIG){
				toX = 1;
				toY = 1;
			}else if(type == ScaleType.TO_SMALL){
				fromX = 1;
				fromY = 1;
				px = 1;
				py = 1;
			}
			break;
		case LEFT_DOWN:
			if(type == ScaleType.TO_BIG){
				toX = 1;
				toY = 1;
				px = 1;
			}else if(type == ScaleType.TO_SMALL){
				fromX = 1;
				fromY = 1;
				py = 1;
			}
			break;
		case RIGHT_UP:
			if(type == ScaleType.TO_BIG){
				toX = 1;
				toY = 1;
				py = 1;
			}else if(type == ScaleType.TO_SMALL){
				fromX = 1;
				fromY = 1;
				px = 1;
			}
			break;
		case LEFT_UP:
			if(type == ScaleType.TO_BIG){
				toX = 1;
				toY = 1;
				px = 1;
				py = 1;
			}else if(type == ScaleType.TO_SMALL){
				fromX = 1;
				fromY = 1;
			}
			break;
		}
		scaleAnim(v, duration, fromX, toX, fromY, toY, px, py, fillAfter,null);
	}
	
	/**
	 * 平移动画相关
	 * 
	 * @param v
	 * @param fromX
	 * @param toX
	 * @param fromY
	 * @param toY
	 * @param duration
	 * @param fillAfter
	 * @param listener
	 */
	public static void translateAnim(View v, float fromX, float toX,
			float fromY, float toY, int duration, boolean fillAfter,
			AnimationListener listener) {
		// So a toX of 1 moves the view right by exactly its own width.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF,
				toX, Animation.RELATIVE_TO_SELF, fromY,
				Animation.RELATIVE_TO_SELF, toY);
		if (translateAnimation != null) {
			translateAnimation.setFillAfter(fillAfter);
			translateAnimation.setDuration(duration);
			if (listener != null) {
				translateAnimation.setAnimationListener(listener);
			}
			v.startAnimation(translateAnimation);
		}
	}
	
	/**
	 * DOWN, LEFT and RIGHT slide the view out by one height or width, and UP slides it in from one
	 * height below. The diagonals leave every value at 0, so nothing moves.
	 */
	public static void translateAnim(View v, Direction direction,int duration,boolean fillAfter){
		float fromX = 0;
		float toX = 0;
		float fromY = 0;
		float toY = 0;
		switch (direction) {
		case DOWN:
			toY = 1;
			break;
		case UP:
			fromY = 1;
			break;
		case LEFT:
			toX = -1;
			break;
		case RIGHT:
			toX = 1;
			break;
		}
		translateAnim(v, fromX, toX, fromY, toY, duration, fillAfter, null);
	}

	/**
	 * 旋转动画
	 * 
	 * @param v1
	 *            第一个view
	 * @param v2
	 *            第二个view
	 * @param duration
	 *            旋转动画总时长
	 * @param flag
	 *            标志（顺时针与逆时针）
	 */
	public static void rotateInView(final View v1, final View v2,
			final int duration, final boolean flag) {
		// Both halves animate v1's parent, so v1 must sit in a ViewGroup. The pivot comes from
		// v1's current laid-out size.
		final ViewGroup container = (ViewGroup) v1.getParent();
		container.setPersistentDrawingCache(ViewGroup.PERSISTENT_ANIMATION_CACHE);
		// 取中间值
		final float centerX = v1.getWidth() / 2.0f;
		final float centerY = v1.getHeight() / 2.0f;
		// Only one face may show. If both do, v2 is hidden so that v1 counts as the front.
		if (v1.getVisibility() == View.VISIBLE
				&& v2.getVisibility() == View.VISIBLE) {
			v2.setVisibility(View.GONE);
		}
		// The first half turns the view edge-on, to -90 or 90 as picked by flag, mirrored for the
		// v2 face. With neither view visible the angle stays 0.
		int mFrom = 0;
		if (v1.getVisibility() == View.VISIBLE) {
			if (flag) {
				mFrom = -90;
			} else {
				mFrom = 90;
			}
		} else if (v2.getVisibility() == View.VISIBLE) {
			if (flag) {
				mFrom = 90;
			} else {
				mFrom = -90;
			}
		}
		// 前半程
		final Rotate3dAnimation firstRotate = new Rotate3dAnimation(0,
				mFrom, centerX, centerY, 0, true);
		// Each half lasts the full duration, so the flip takes twice that. Accelerate then
		// decelerate makes the two halves meet at full speed.
		firstRotate.setDuration(duration);
		firstRotate.setInterpolator(new AccelerateInterpolator());
		firstRotate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Posting runs the swap and the second half after this callback returns.
				container.post(new Runnable() {
					@Override
					public void run() {
						// Visibility is read again here, so the swap follows whichever face shows
						// now. The second half starts from the opposite edge-on angle: with v1 in
						// front and flag true it goes 0 to -90, then 90 to 0, which reads as one
						// turn.
						int to = 0;
						if (v1.getVisibility() == View.VISIBLE) {
							v1.setVisibility(View.GONE);
							v2.setVisibility(View.VISIBLE);
							if (flag) {
								to = 90;
							} else {
								to = -90;
							}
							// 后半程
							final Rotate3dAnimation secondRotate = new Rotate3dAnimation(
									to, 0, centerX, centerY, 0, true);
							secondRotate.setDuration(duration);
							secondRotate
									.setInterpolator(new DecelerateInterpolator());
							container.setAnimation(secondRotate);
							container.startAnimation(secondRotate);
						} else if (v2.getVisibility() == View.VISIBLE) {
							v2.setVisibility(View.GONE);
							v1.setVisibility(View.VISIBLE);
							if (flag) {
								to = -90;
							} else {
								to = 90;
							}
							// 后半程
							final Rotate3dAnimation secondRotate = new Rotate3dAnimation(
									to, 0, centerX, centerY, 0, true);
							secondRotate.setDuration(duration);
							secondRotate
									.setInterpolator(new DecelerateInterpolator());
							container.setAnimation(secondRotate);
							container.startAnimation(secondRotate);
						}
					}
				});

			}
		});
		container.setAnimation(firstRotate);
		container.startAnimation(firstRotate);
	}

	/**
	 * 3D效果
	 * 
	 * @param v
	 */
	public static void rotate3d(View v, int duration, float from, float to) {
		// Integer division puts the pivot in whole pixels, so a width of 101 gives 50. A depth of
		// 0 means no Z push.
		rotate3d(v, duration, true, from, to, v.getWidth() / 2,
				v.getHeight() / 2, 0, null);
	}

	/**
	 * 3D效果
	 * 
	 * @param v
	 * @param duration
	 * @param fillAfter
	 * @param from
	 * @param to
	 * @param centerX
	 * @param centerY
	 * @param depthZ
	 * @param listener
	 */
	public static void rotate3d(View v, int duration, boolean fillAfter,
			float from, float to, float centerX, float centerY, float depthZ,
			AnimationListener listener) {
		Rotate3dAnimation rotation = new Rotate3dAnimation(from, to, centerX,
				centerY, depthZ, true);
		rotation.setDuration(duration);
		rotation.setFillAfter(fillAfter);
		rotation.setInterpolator(new AccelerateInterpolator());
		if (listener != null) {
			rotation.setAnimationListener(listener);
		}
		v.startAnimation(rotation);
	}

	/**
	 * Turns the view about a vertical axis through (centerX, centerY) in its own pixels, with an
	 * optional Z push.
	 */
	public static class Rotate3dAnimation extends Animation {
		private final float mFromDegrees;
		private final float mToDegrees;
		private final float mCenterX;
		private final float mCenterY;
		private final float mDepthZ;
		private final boolean mReverse;
		/**
		 * Created in initialize, which the framework runs before any frame is applied.
		 */
		private Camera mCamera;

		/**
		 * 围绕中心点沿Y轴从开始角度旋转到结束角度，同时沿Z轴平移
		 * 
		 * @param fromDegrees
		 *            开始角度
		 * @param toDegrees
		 *            结束角度
		 * @param centerX
		 *            中心点X
		 * @param centerY
		 *            中心点Y
		 * @param depthZ
		 *            深度Z
		 * @param reverse
		 *            为true时Z轴位移随时间增大，否则随时间减小
		 */
		public Rotate3dAnimation(float fromDegrees, float toDegrees,
				float centerX, float centerY, float depthZ, boolean reverse) {
			mFromDegrees = fromDegrees;
			mToDegrees = toDegrees;
			mCenterX = centerX;
			mCenterY = centerY;
			mDepthZ = depthZ;
			mReverse = reverse;
		}

		@Override
		public void initialize(int width, int height, int parentWidth,
				int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			mCamera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			final float fromDegrees = mFromDegrees;
			// Linear blend by the interpolated fraction: 0 to -90 at 0.5 gives -45.
			float degrees = fromDegrees
					+ (mToDegrees - fromDegrees) * interpolatedTime;
			final float centerX = mCenterX;
			final float centerY = mCenterY;
			final Camera camera = mCamera;
			final Matrix matrix = t.getMatrix();
			// save and restore stop each frame from piling onto the last frame's camera moves.
			camera.save();
			// With reverse the Z push grows from 0 to depthZ; otherwise it shrinks from depthZ to
			// 0.
			if (mReverse) {
				camera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
			} else {
				camera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
			}
			camera.rotateY(degrees);
			camera.getMatrix(matrix);
			camera.restore();
			// The camera turns about the origin, so the pivot is shifted there first and shifted
			// back after.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
	
	/**
	 * Animation 从left移到right
	 * @param left
	 * @param right
	 * @param durationMillis
	 * @return
	 */
	public static TranslateAnimation getAnimTranslate(float left, float right,float top,float bottom,
			int durationMillis){
		// These are absolute pixel deltas, unlike translateAnim, and the animation is returned
		// unstarted.
		TranslateAnimation firstAnim = new TranslateAnimation(left, right, top, bottom);
		firstAnim.setDuration(durationMillis);
		return firstAnim;
	}
	public static TranslateAnimation getAnimTranslate(float left, float right,int durationMillis){
		// Vertical deltas are 0, so the view moves only sideways.
		TranslateAnimation firstAnim = new TranslateAnimation(left, right, 0, 0);
		firstAnim.setDuration(durationMillis);
		return firstAnim;
	}

	/**
	 * 渐变 
	 * @param fromAlpha
	 * @param toAlpha
	 * @param durationMillis
	 * @return
	 */
	public static AlphaAnimation getAnimAlpha(float fromAlpha, float toAlpha,
			int durationMillis) {
		// 0 is fully transparent and 1 fully opaque. The animation is returned unstarted.
		AlphaAnimation alphaAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		alphaAnimation.setDuration(durationMillis);
		return alphaAnimation;
	}
}
