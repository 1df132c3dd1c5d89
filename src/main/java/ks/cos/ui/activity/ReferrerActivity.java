/*
 * Lets the user pick a referrer from a searchable grid and save that choice. The base class fills
 * the grid from loadDatas, which queries referees for the text in input, sorts them and records
 * where each first pinyin letter begins so the letter index bar can jump there. A tap stores the
 * selected position in the adapter. join sends a background message whose handler saves the
 * adapter's selected id for the stored user id and, on success, opens HomeActivity. Search empties
 * the grid and the selection before refreshing.
 */
package ks.cos.ui.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.framework.base.AppException;
import com.evravia.visitor.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ks.cos.base.BaseGridAdapter;
import ks.cos.base.BaseGridFragmentActivity;
import ks.cos.base.SimpleWebActivity;
import ks.cos.entity.RefereesEntity;
import ks.cos.entity.bus.FinishBusEntity;
import ks.cos.extras.letterindex.LetterIndexableView;
import ks.cos.extras.pulltorefresh.PullToRefreshBase;
import ks.cos.protocol.RefereesTask;
import ks.cos.protocol.SaveRefereeTask;
import ks.cos.ui.adapter.ReferrerAdapter;
import ks.cos.utils.AppUtils;
import ks.cos.utils.PingYinUtils;
import ks.cos.utils.PreferenceUtils;

public class ReferrerActivity extends BaseGridFragmentActivity<RefereesEntity> {

    private ReferrerAdapter adapter;

    @ViewInject(R.id.section)
    private TextView section;

    @ViewInject(R.id.input)
    private EditText input;

    /**
     * Maps an upper-case first pinyin letter to the grid index of the first sorted entry with that
     * letter; rebuilt in loadDatas for each loaded list.
     */
    private Map<String, Integer> letterPositionMap = new HashMap<String, Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        ivBack.setVisibility(View.INVISIBLE);

        listView.getRefreshableView().setFastScrollEnabled(true);
        LetterIndexableView letterIndexableView = (LetterIndexableView) findViewById(R.id.letter_index);
        letterIndexableView.setOnTouchingLetterChangedListener(new LetterIndexableView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterEnd() {
                section.setVisibility(View.GONE);
            }

            @Override
            public void onTouchingLetterChanged(String s, float y, float x) {
                section.setText(s);
                section.setVisibility(View.VISIBLE);
                // A letter with no entry in the map still shows the bubble but leaves the grid
                // where it is.
                Integer position = letterPositionMap.get(s);
                if (position != null) {
                    listView.getRefreshableView().setSelection(position);
                }
            }
        });

        // Pull-to-refresh is off, so the grid reloads only through search.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @OnClick(R.id.search)
    public void search(View view) {
        // Old results and the choice made among them are dropped before refresh so the grid shows
        // only matches for the new query.
        adapter.getDatas().clear();
        adapter.setSelectedPosition(-1);
        AppUtils.hideSoftInput(this);
        refresh();
    }

    /**
     * The save itself happens in handleBackgroundMessage under the same message code.
     */
    public void join(View view) {
        // background request: save the selected referrer
        sendEmptyBackgroundMessage(1048832);
    }

    @Override
    protected int findLayoutId() {
        return R.layout.activity_referrer;
    }

    @Override
    protected String initTitle() {
        return "选择推荐人";
    }

    @Override
    protected BaseGridAdapter<RefereesEntity> createAdapter() {
        // Built once and reused, so the adapter field that search and onItemClick change is the
        // same object this method hands out.
        if (adapter == null) {
            adapter = new ReferrerAdapter(this);
        }
        return adapter;
    }

    @Override
    protected ArrayList<RefereesEntity> loadDatas() {
        ArrayList<RefereesEntity> list = new ArrayList<RefereesEntity>();
        try {
            String value = "";
            // Without a bound input field the query is the empty string.
            if (input != null) {
                value = getValue(input);
            }
            RefereesTask.CommonResponse response = new RefereesTask().request(getUserId(), value);
            if (response.isSuccess()) {
                list.addAll(response.refereesEntities);
                // The map is cleared only after a successful response; on failure or AppException
                // the old positions stay and null is returned.
                letterPositionMap.clear();

                // Sorting uses RefereesEntity's own ordering before indexing, so the stored
                // positions match the order of the returned list.
                Collections.sort(list);
                for (int i = 0; i < list.size(); i++) {
                    RefereesEntity en = list.get(i);
                    // Takes the upper-cased first letter of the name's pinyin and keeps only the
                    // first index per letter; for example, sorted pinyin starting a, a, b gives
                    // {A=0, B=2}.
                    String fstr = PingYinUtils.getPingYin(en.getName()).substring(0, 1).toUpperCase();
                    if (!letterPositionMap.containsKey(fstr)) {
                        letterPositionMap.put(fstr, i);
                    }
                }
                return list;
            }
        } catch (AppException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Stores the tapped position and redraws so the adapter can reflect the new selection.
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1048832:
                try {
                    // Sends the "id" preference, 0 when unset, with the adapter's selected id; on
                    // success "status" becomes 3 before HomeActivity opens, and a failed response
                    // shows its own message.
                    SaveRefereeTask.CommonResponse response =
                            new SaveRefereeTask().request(PreferenceUtils.getInt(this, "id", 0), adapter.getSelectedId());
                    if (response.isSuccess()) {
                        PreferenceUtils.setInt(this, "status", 3);
                        startActivity(HomeActivity.class);
                    } else {
                        showToast(response.getMsg());
                    }
                } catch (AppException e) {
                    e.printStackTrace();
                    showHttpError();
                }
                break;
        }
    }

    @OnClick(R.id.guide)
    public void guide(View view) {
        String url = getAgreeUrl();
        if (TextUtils.isEmpty(url)) {
            showToast("链接不存在");
            return;
        }
        startActivity(SimpleWebActivity.getIntent(this, "服务协议", url));
    }

    private String getAgreeUrl() {
        return "";
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; a FinishBusEntity is
        // posted to EventBus subscribers instead.
        EventBus.getDefault().post(new FinishBusEntity());
    }
}
