/*
 * Shows child fragments in tabs inside a fragment. Subclasses register each tab with addFragment
 * and then call initView, which sets up the FragmentTabHost found in rootView with the child
 * fragment manager. initView builds one tab per registration, in registration order. Each tab's
 * indicator is inflated from getTabViewLayouid and filled from its holder. Tab changes arrive as
 * tags and are mapped back to the registration index before reaching onTabChanged(int), and
 * registrations made after initView never appear.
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
 * 用于在Fragment中使用Fragment
 */
public abstract class BaseTabhostFragment extends MCWorkerFragment implements
        TabHost.OnTabChangeListener {

    protected FragmentTabHost mTabHost;
    /**
     * Registration order is tab order, so indexes here match tab widget children and the positions
     * passed to onTabChanged(int).
     */
    private List<FragmentHolder> fragmentList = new ArrayList<FragmentHolder>();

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
        // tabName may be null here; initView replaces it with an empty name.
        fragmentList.add(new FragmentHolder(fragment, tabName, tabResid,
                tabBackground, bundle));
    }

    public void addFragment(Class<?> fragment, String tabName, int tabResid,
            int tabBackground) {
        fragmentList.add(new FragmentHolder(fragment, tabName, tabResid,
                tabBackground, null));
    }

    protected void initView() {

        // rootView must be set before this call, and the tab host must use the framework id
        // android.R.id.tabhost.
        mTabHost = (FragmentTabHost) rootView
                .findViewById(android.R.id.tabhost);
        mTabHost.setup(getActivity(), getChildFragmentManager(),
                R.id.realtabcontent1);
        int count = fragmentList.size();
        for (int i = 0; i < count; i++) {
            FragmentHolder holder = fragmentList.get(i);
            // A null name is replaced with an empty string, and a nameless tab is tagged with its
            // index so that each keeps its own fragment; such tabs never match in onTabChanged, so
            // onTabChanged(int) is never called for them.
            if (holder.tabName == null) {
                holder.tabName = "";
            }

            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(holder.tabName.isEmpty() ? String.valueOf(i) : holder.tabName)
                    .setIndicator(getTabItemView(i));
            mTabHost.addTab(tabSpec, holder.fragment, holder.bundle);
            if (holder.tabBackground != 0) {
                // The i-th widget child belongs to this tab because tabs are added in list order.
                mTabHost.getTabWidget().getChildAt(i)
                        .setBackgroundResource(holder.tabBackground);
            }

        }

        // 设置切换监听
        mTabHost.setOnTabChangedListener(this);
    }

    @Override
    public void onTabChanged(String tabName) {
        // The linear search stops at the first equal non-empty name, so duplicate names always
        // report the lower index; for example, names A, null, B give tags A, 1, B, and selecting B
        // reports position 2.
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
     * Inner non-static holder whose public fields initView may change, since a null tabName
     * becomes empty.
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
     * Image and text are set only when the inflated layout has those ids and the holder has a
     * non-zero image id or a non-empty name; otherwise the layout's own defaults stay.
     */
    private View getTabItemView(int index) {
        View view = View.inflate(getActivity(), getTabViewLayouid(), null);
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
