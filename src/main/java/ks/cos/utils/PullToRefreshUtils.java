/*
 * Switches the footer of a pull-to-refresh list, grid or swipe-menu list between a "can load more"
 * state and an "end of content" state. The three overloads have identical bodies and differ only
 * in the widget type. The labels and the cleared drawable go through getLoadingLayoutProxy(false,
 * true), while the rotate drawable is set through the no-argument proxy.
 */
package ks.cos.utils;

import android.content.Context;

import com.evravia.visitor.R;

import ks.cos.extras.pulltorefresh.PullToRefreshGridView;
import ks.cos.extras.pulltorefresh.PullToRefreshListView;
import ks.cos.extras.pulltorefresh.PullToRefreshSwipeMenuListView;

public class PullToRefreshUtils {

	/**
	 * When canLoadMore is true, the rotate drawable is restored and the pull, release and
	 * refreshing labels each get their own text. When it is false, all three labels get the same
	 * text and the footer drawable is set to null, so pulling up shows only that text. Calling
	 * with true after false is what brings the drawable back, since nothing else here restores it.
	 */
	public static void setCanLoadMoreData(Context context,
			PullToRefreshListView ptrListView, boolean canLoadMore) {
		if (canLoadMore) {
			ptrListView.getLoadingLayoutProxy().setLoadingDrawable(
					context.getResources().getDrawable(
							R.drawable.img_default_ptr_rotate));
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"上拉加载更多");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"释放开始加载");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"加载中...");
		} else {
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(
					null);
		}
	}

	/**
	 * Same steps as the list overload, applied to a grid.
	 */
	public static void setCanLoadMoreData(Context context,
			PullToRefreshGridView ptrListView, boolean canLoadMore) {
		if (canLoadMore) {
			ptrListView.getLoadingLayoutProxy().setLoadingDrawable(
					context.getResources().getDrawable(
							R.drawable.img_default_ptr_rotate));
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"上拉加载更多");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"释放开始加载");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"加载中...");
		} else {
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(
					null);
		}
	}
	
	public static void setCanLoadMoreData(Context context,
			PullToRefreshSwipeMenuListView ptrListView, boolean canLoadMore) {
		if (canLoadMore) {
			ptrListView.getLoadingLayoutProxy().setLoadingDrawable(
					context.getResources().getDrawable(
							R.drawable.img_default_ptr_rotate));
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"上拉加载更多");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"释放开始加载");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"加载中...");
		} else {
			ptrListView.getLoadingLayoutProxy(false, true).setPullLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setReleaseLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
					"没有更多内容了");
			ptrListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(
					null);
		}
	}
}
