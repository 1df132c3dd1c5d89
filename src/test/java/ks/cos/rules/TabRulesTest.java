package ks.cos.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ks.cos.AppTestBase;
import ks.cos.base.BaseTabhostFragment;
import ks.cos.base.BaseTabhostFragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Tab bookkeeping of BaseTabhostFragmentActivity and BaseTabhostFragment: tabs are the ones added
 * before initView, in order, with their names, fragments and bundles; a switch reports the position
 * of the first tab of that name, and none for a tab without a name.
 */
public class TabRulesTest extends AppTestBase {

	static List<Integer> changed;

	@Test
	public void activityTabs() {
		changed = new ArrayList<>();
		TabScreen screen = Robolectric.buildActivity(TabScreen.class).setup().get();
		check(screen.findViewById(android.R.id.tabhost), screen.getSupportFragmentManager(), "首页");
	}

	@Test
	public void fragmentTabs() {
		changed = new ArrayList<>();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		Tabs tabs = new Tabs();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		check(host.findViewById(android.R.id.tabhost), tabs.getChildFragmentManager(), "标签");
	}

	/** Tabs 甲, a nameless one, 甲 again and 乙 (with a bundle) are added, then 丙 after initView. */
	static void add(Adder adder) {
		Bundle args = new Bundle();
		args.putString("k", "乙的参数");
		adder.add(Fragment.class, "甲", null);
		adder.add(Fragment.class, null, null);
		adder.add(Fragment.class, "甲", null);
		adder.add(Fragment.class, "乙", args);
	}

	interface Adder {
		void add(Class<?> fragment, String name, Bundle args);
	}

	private static void check(TabHost host, FragmentManager fragments, String layoutText) {
		assertEquals("甲", label(host, 0));
		// a nameless tab keeps its layout's text
		assertEquals(layoutText, label(host, 1));
		assertEquals("乙", label(host, 3));
		assertNull(find(host, "丙"));
		for (int i = 1; i <= 3; i++) {
			host.setCurrentTab(i);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(Arrays.asList(0, 3), changed);
		assertEquals("乙的参数", fragments.findFragmentByTag("乙").getArguments().getString("k"));
	}

	/** The indicator text of the i-th tab (the test host keeps the indicators in order). */
	private static String label(TabHost host, int i) {
		List<TextView> labels = new ArrayList<>();
		collect(host, labels);
		return labels.get(i).getText().toString();
	}

	private static void collect(View v, List<TextView> labels) {
		if (v.getId() == R.id.textview) {
			labels.add((TextView) v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), labels);
		}
	}

	private static View find(TabHost host, String text) {
		List<TextView> labels = new ArrayList<>();
		collect(host, labels);
		return labels.stream().filter(t -> t.getText().toString().equals(text)).findFirst().orElse(null);
	}

	public static class TabScreen extends BaseTabhostFragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			add((f, name, args) -> addFragment(f, name, 0, 0, args));
			initView();
			addFragment(Fragment.class, "丙", 0, 0);
		}

		@Override
		protected int getLayouid() {
			return R.layout.activity_home;
		}

		@Override
		protected int getTabViewLayouid() {
			return R.layout.view_common_tabhost_tab;
		}

		@Override
		public void onTabChanged(int position) {
			changed.add(position);
		}
	}

	public static class Tabs extends BaseTabhostFragment {
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			rootView = inflater.inflate(getLayouid(), null);
			add((f, name, args) -> addFragment(f, name, 0, 0, args));
			initView();
			addFragment(Fragment.class, "丙", 0, 0);
			return rootView;
		}

		@Override
		protected int getLayouid() {
			return R.layout.fragment_tab_view_pare;
		}

		@Override
		protected int getTabViewLayouid() {
			return R.layout.view_tabhost_tab_text2;
		}

		@Override
		public void onTabChanged(int position) {
			changed.add(position);
		}
	}
}
