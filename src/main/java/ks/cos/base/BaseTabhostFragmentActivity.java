/*
 * Shows fragments in tabs inside an activity. onCreate sets the content view from getLayouid, and
 * subclasses then register tabs with addFragment before calling initView. initView sets up the
 * FragmentTabHost with the support fragment manager and builds one tab per registration, in order,
 * each with an indicator inflated from getTabViewLayouid. Tab changes come back as tags, which are
 * mapped to the registration index for onTabChanged(int). Tabs added after initView are never
 * shown.
 */
package ks.cos.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.evravia.visitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 适用于使用Fragment的Activity
 */
public abstract class BaseTabhostFragmentActivity extends BaseNavigationFragmentActivity
        implements TabHost.OnTabChangeListener {

    protected FragmentTabHost mTabHost;
    /**
     * List order fixes tab order, so an index here equals the tab widget child index and the
     * position given to onTabChanged(int).
     */
    private List<FragmentHolder> fragmentList = new ArrayList<FragmentHolder>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initView, which looks up the tab host in it.
        setContentView(getLayouid());
    }

    /**
     * 添加fragment的方法，每添加一个新的Tab的Fragment就用这个方法加一个
     * 
     * @param fragment
     *            类的.class
     * @param tabName
     *            tab的名称，可为null
     * @param tabResid
     *            tab的指示器的图片资源的id
     * @param tabBackground
     *            tab的背景图片资源的id
     * @param bundle
     *            传给fragment的参数，可为null
     */
    public void addFragment(Class<?> fragment, String tabName, int tabResid,
            int tabBackground, Bundle bundle) {
        // A null tabName is accepted and replaced with an empty name in initView.
        fragmentList.add(new FragmentHolder(fragment, tabName, tabResid,
                tabBackground, bundle));
    }

    public void addFragment(Class<?> fragment, String tabName, int tabResid,
            int tabBackground) {
        fragmentList.add(new FragmentHolder(fragment, tabName, tabResid,
                tabBackground, null));
    }

    protected void initView() {

        mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Tab fragments are placed in the container R.id.realtabcontent of this activity's layout.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        int count = fragmentList.size();
        for (int i = 0; i < count; i++) {
            FragmentHolder holder = fragmentList.get(i);
            // A null name becomes an empty name and the tab is tagged with its index; such tabs
            // never reach onTabChanged(int).
            if (holder.tabName == null) {
                holder.tabName = "";
            }

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(holder.tabName.isEmpty() ? String.valueOf(i) : holder.tabName).setIndicator(
                    getTabItemView(i));
            mTabHost.addTab(tabSpec, holder.fragment, holder.bundle);
            if (holder.tabBackground != 0) {
                // Child i of the tab widget is this tab because tabs are added in list order.
                mTabHost.getTabWidget().getChildAt(i)
                        .setBackgroundResource(holder.tabBackground);
            }

        }

        // 设置切换监听
        mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabName) {
        // The first holder with an equal non-empty name wins, so with duplicate names the lower
        // index is always reported; for example, names A, null, B give tags A, 1, B, and choosing
        // tag 1 reports nothing.
        for (int i = 0; i < fragmentList.size(); i++) {
            if (!TextUtils.isEmpty(fragmentList.get(i).tabName)
                    && fragmentList.get(i).tabName.equals(tabName)) {
                onTabChanged(i);
                break;
            }
        }
    }

    /**
     * Empty hook for subclasses; it receives the registration index of a named tab.
     */
    public void onTabChanged(int position) {

    }

    /**
     * Inner non-static holder with public fields; initView may overwrite a null tabName with an
     * empty one.
     */
    public class FragmentHolder {

        public Class<?> fragment;
        public String tabName;
        public int tabResid;
        public int tabBackground;
        public Bundle bundle;

        public FragmentHolder(Class<?> fragment, String tabName, int tabResid,
                int tabBackground, Bundle bundle) {
            this.fragment = fragment;
            this.tabName = tabName;
            this.tabResid = tabResid;
            this.tabBackground = tabBackground;
            this.bundle = bundle;
        }

    }

    /**
     * 页面的布局文件
     */
    protected abstract int getLayouid();

    /**
     * 加载每个Tabhost的图层
     */
    protected abstract int getTabViewLayouid();

    /**
     * Icon and label are applied only when the layout contains those ids and the holder supplies a
     * non-zero image id or a non-empty name; otherwise the layout defaults remain.
     */
    private View getTabItemView(int index) {
        View view = View.inflate(this, getTabViewLayouid(), null);
        ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
        if (imageView != null) {
            if (fragmentList.get(index).tabResid != 0) {
                imageView.setImageResource(fragmentList.get(index).tabResid);

            }
        }
        TextView textView = (TextView) view.findViewById(R.id.textview);
        if (textView != null) {
            if (!TextUtils.isEmpty(fragmentList.get(index).tabName)) {
                textView.setText(fragmentList.get(index).tabName);
            }
        }
        return view;
    }

}
