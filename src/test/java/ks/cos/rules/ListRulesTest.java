/*
 * Runs one paging script against four base list classes. Each is subclassed here so that loadDatas
 * calls next, which records the page number asked, waits on gate and hands out the next entry of
 * the static pages queue. Every subclass counts finished loads in handleBackgroundMessage and uses
 * the shared Rows object as its adapter data, so check can compare loads done with rows shown.
 * start resets all of this shared static state and must run before each screen is built.
 */
package ks.cos.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import ks.cos.AppTestBase;
import ks.cos.base.BaseGridAdapter;
import ks.cos.base.BaseGridFragmentActivity;
import ks.cos.base.BaseListAdapter;
import ks.cos.base.BaseListFragment;
import ks.cos.base.BaseListFragmentActivity;
import ks.cos.base.BaseSwipeListFragment;
import ks.cos.extras.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Paging and refresh of BaseListFragment, BaseSwipeListFragment, BaseListFragmentActivity and
 * BaseGridFragmentActivity, each given the same pages by a scripted loadDatas.
 */
public class ListRulesTest extends AppTestBase {

	/** Pages handed out in turn (null: a failed load), the page numbers asked, finished loads, the rows. */
	static List<ArrayList<String>> pages;
	/**
	 * next adds to these on the load thread while waitFor reads them on the test thread. That is
	 * why start creates a copy-on-write list and an atomic counter.
	 */
	static List<Integer> asked;
	static AtomicInteger loaded;
	static Rows rows;
	/** Holds each load until it is opened. */
	static CountDownLatch gate;

	/** The adapters' rows; remembers a clear made off the main thread, where the list can't see it. */
	static class Rows extends ArrayList<String> {
		/**
		 * volatile because clear can run on a worker thread while the flag is read on the test
		 * thread.
		 */
		volatile boolean clearedOffMain;

		@Override
		public void clear() {
			// The flag is OR-ed in, so once an off-main clear is seen, a later main-thread clear
			// does not reset it.
			clearedOffMain |= Looper.myLooper() != Looper.getMainLooper();
			super.clear();
		}
	}

	@Test
	public void listFragmentPagesAndRefreshes() {
		start();
		check(fragment(new Lists()));
	}

	@Test
	public void swipeListFragmentPagesAndRefreshes() {
		start();
		check(fragment(new SwipeLists()));
	}

	@Test
	public void listActivityPagesAndRefreshes() {
		start();
		check(Robolectric.buildActivity(ListScreen.class).setup().get());
	}

	@Test
	public void gridActivityPagesAndRefreshes() {
		start();
		check(Robolectric.buildActivity(GridScreen.class).setup().get());
	}

	@Test
	public void listFragmentsLeftWhileAnEmptyPageLoadsStillFinishTheLoad() {
		// Both fragment kinds run through the same steps, and start resets the shared state for
		// each one.
		for (android.support.v4.app.Fragment f : new android.support.v4.app.Fragment[] {new Lists(), new SwipeLists()}) {
			start();
			// A single empty page is scripted, and the gate of 1 holds that load inside next until
			// the fragment is gone.
			pages = new ArrayList<>(Arrays.asList(page(0)));
			gate = new CountDownLatch(1);
			fragment(f);
			// One asked page means the load has entered next and is waiting on the gate.
			waitFor(() -> asked.size() == 1);
			android.support.v4.app.FragmentManager host = f.getFragmentManager();
			host.beginTransaction().remove(f).commit();
			// Executing the removal synchronously guarantees the fragment is detached before the
			// gate opens.
			host.executePendingTransactions();
			gate.countDown();
			// The count reaching 1 shows that handleBackgroundMessage still ran after the fragment
			// was removed.
			waitFor(() -> loaded.get() == 1);
		}
	}

	private static PullToRefreshBase.OnRefreshListener2<?> fragment(android.support.v4.app.Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// executePendingTransactions runs onCreateView now, so find can reach the view right away.
		// The cast requires the fragment to be a refresh listener.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return (PullToRefreshBase.OnRefreshListener2<?>) f;
	}

	private static void start() {
		// Six scripted answers, in order: full page 1, short page 2, full page 1 again, a failed
		// page 2 (null), an empty page 1, and a full page 1. check uses up exactly these.
		pages = new ArrayList<>(Arrays.asList(page(10), page(3), page(10), null, page(0), page(10)));
		asked = new CopyOnWriteArrayList<>();
		loaded = new AtomicInteger();
		rows = new Rows();
		// A count of 0 lets await return at once, so loads are not held.
		gate = new CountDownLatch(0);
	}

	private static ArrayList<String> page(int size) {
		ArrayList<String> page = new ArrayList<>();
		for (int i = 0; i < size; i++) {
			page.add("row " + i);
		}
		return page;
	}

	@SuppressWarnings({"rawtypes", "unchecked"})
	private static void check(Object screen) {
		PullToRefreshBase.OnRefreshListener2 lists = (PullToRefreshBase.OnRefreshListener2) screen;
		PullToRefreshBase list = find(screen);
		AbsListView view = list.getRefreshableView();
		// a full first page, a short second one: then pulling up asks no more
		waitDone(1, view, 10);
		lists.onPullUpToRefresh(list);
		waitDone(2, view, 13);
		// This second pull-up must ask for nothing. An extra ask would consume the next scripted
		// page and shift the list of asked pages checked at the end.
		lists.onPullUpToRefresh(list);
		// pulling down starts again from page 1, in place of the old rows
		lists.onPullDownToRefresh(list);
		// Ten rows shown, not 23, proves the refresh replaced the old rows instead of adding to
		// them.
		waitDone(3, view, 10);
		assertFalse("rows cleared off the main thread", rows.clearedOffMain);
		// a failed load keeps the rows and ends the paging too
		lists.onPullUpToRefresh(list);
		waitDone(4, view, 10);
		lists.onPullUpToRefresh(list);
		// an empty refresh empties the list and shows the empty view, whose tap loads again
		lists.onPullDownToRefresh(list);
		waitDone(5, view, 0);
		assertEquals(View.VISIBLE, view.getEmptyView().getVisibility());
		view.getEmptyView().performClick();
		waitDone(6, view, 10);
		// Traced against the script: the loads ask for pages 1 and 2, a refresh asks for 1, a
		// pull-up asks for 2 and gets null, a refresh asks for 1 and gets nothing, and the
		// empty-view tap asks for 1. The two ignored pull-ups add no entries.
		assertEquals(Arrays.asList(1, 2, 1, 2, 1, 1), asked);
	}

	private static PullToRefreshBase<?> find(Object screen) {
		// Activities are searched from the decor view and fragments from their own view. All four
		// layouts must contain R.id.listview.
		View root = screen instanceof android.app.Activity ? ((android.app.Activity) screen).getWindow().getDecorView()
				: ((android.support.v4.app.Fragment) screen).getView();
		return root.findViewById(R.id.listview);
	}

	private static void waitDone(int loads, AbsListView view, int shown) {
		// The ListView in these layouts reports two more items than there are rows, so they are
		// subtracted. The grid reports rows only.
		int extra = view instanceof ListView ? 2 : 0;
		// Both conditions sit in one wait, so the row count is read only after that particular
		// load has finished.
		waitFor(() -> loaded.get() == loads && view.getCount() - extra == shown);
	}

	/**
	 * Runs on the load thread. Pages are consumed in script order, and a null entry is handed back
	 * as a failed load. Asking for more pages than are scripted throws IndexOutOfBoundsException
	 * from remove(0).
	 */
	static ArrayList<String> next(int page) {
		asked.add(page);
		try {
			gate.await();
		} catch (InterruptedException e) {
			// Restores the interrupt flag and still returns the next page.
			Thread.currentThread().interrupt();
		}
		return pages.remove(0);
	}

	static class Adapter extends BaseListAdapter<String> {
		Adapter(Context context) {
			super(context);
			// Pointing mDatas at the shared Rows means every clear the base class makes goes
			// through Rows.clear and is recorded.
			mDatas = rows;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = new TextView(mContext);
			tv.setText(getItem(position));
			return tv;
		}
	}

	public static class Lists extends BaseListFragment<String> {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// onCreateView only calls initView, which builds rootView from findLayoutId, and then
			// returns it.
			initView();
			return rootView;
		}

		@Override
		protected int findLayoutId() {
			// An app layout is reused only because it contains R.id.listview, which find needs.
			return R.layout.fragment_common_list;
		}

		@Override
		protected BaseListAdapter<String> createAdapter() {
			return new Adapter(mContext);
		}

		@Override
		protected ArrayList<String> loadDatas() {
			return next(getPageIndex());
		}

		@Override
		public void handleBackgroundMessage(Message msg) {
			// super runs first, so the count rises only after the base class has put the rows in
			// place. That order lets waitDone rely on the rows matching the count.
			super.handleBackgroundMessage(msg);
			loaded.incrementAndGet();
		}
	}

	public static class SwipeLists extends BaseSwipeListFragment<String> {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			initView();
			return rootView;
		}

		@Override
		protected int findLayoutId() {
			return R.layout.fragment_xunjiadan;
		}

		@Override
		protected BaseListAdapter<String> createAdapter() {
			return new Adapter(mContext);
		}

		@Override
		protected ArrayList<String> loadDatas() {
			return next(getPageIndex());
		}

		@Override
		public void handleBackgroundMessage(Message msg) {
			super.handleBackgroundMessage(msg);
			loaded.incrementAndGet();
		}
	}

	public static class ListScreen extends BaseListFragmentActivity<String> {
		@Override
		protected int findLayoutId() {
			return R.layout.activity_coupon;
		}

		@Override
		protected String initTitle() {
			return "";
		}

		@Override
		protected BaseListAdapter<String> createAdapter() {
			return new Adapter(mContext);
		}

		@Override
		protected ArrayList<String> loadDatas() {
			return next(getPageIndex());
		}

		@Override
		public void handleBackgroundMessage(Message msg) {
			super.handleBackgroundMessage(msg);
			loaded.incrementAndGet();
		}
	}

	public static class GridScreen extends BaseGridFragmentActivity<String> {
		@Override
		protected int findLayoutId() {
			return R.layout.activity_referrer;
		}

		@Override
		protected String initTitle() {
			return "";
		}

		@Override
		protected BaseGridAdapter<String> createAdapter() {
			return new BaseGridAdapter<String>(mContext) {
				{
					// An instance initializer sets the data, since the anonymous subclass cannot
					// declare a constructor.
					mDatas = rows;
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// The grid cells are blank because only the item count is checked.
					return new TextView(mContext);
				}
			};
		}

		@Override
		protected ArrayList<String> loadDatas() {
			return next(getPageIndex());
		}

		@Override
		public void handleBackgroundMessage(Message msg) {
			super.handleBackgroundMessage(msg);
			loaded.incrementAndGet();
		}
	}
}
