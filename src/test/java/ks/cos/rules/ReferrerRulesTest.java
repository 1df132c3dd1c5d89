package ks.cos.rules;

import static ks.cos.jobs.ReferrerJobTest.byText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.entity.RefereesEntity;
import ks.cos.extras.pulltorefresh.PullToRefreshGridView;
import ks.cos.ui.activity.ReferrerActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The referees are sorted by pinyin, the letter index jumps to the first name of a letter, and a
 * search drops the choice.
 */
public class ReferrerRulesTest extends AppTestBase {

	@Test
	public void letterIndexJumpsToTheFirstNameOfEachLetterOfTheShownList() {
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 1);
		ReferrerActivity screen = Robolectric.buildActivity(ReferrerActivity.class).setup().get();
		GridView grid = ((PullToRefreshGridView) screen.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 4);
		String names = "";
		for (int i = 0; i < 4; i++) {
			names += ((RefereesEntity) grid.getAdapter().getItem(i)).getName();
		}
		assertEquals("李导王导张导赵导", names);
		View index = screen.findViewById(R.id.letter_index);
		TextView section = screen.findViewById(R.id.section);

		// 张 (zhang) and 赵 (zhao) share Z: the first of them is the jump target
		touch(index, "Z", MotionEvent.ACTION_DOWN);
		assertEquals("Z", section.getText().toString());
		assertEquals(View.VISIBLE, section.getVisibility());
		assertEquals(2, grid.getSelectedItemPosition());
		// a letter no name starts with leaves the grid where it is
		touch(index, "A", MotionEvent.ACTION_MOVE);
		assertEquals(2, grid.getSelectedItemPosition());
		touch(index, "A", MotionEvent.ACTION_UP);
		assertEquals(View.GONE, section.getVisibility());
		touch(index, "W", MotionEvent.ACTION_DOWN);
		assertEquals(1, grid.getSelectedItemPosition());

		// a search drops the choice made in the old list, and the letters point into the new list
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		((EditText) screen.findViewById(R.id.input)).setText("赵");
		screen.findViewById(R.id.search).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		touch(index, "Z", MotionEvent.ACTION_DOWN);
		assertEquals(0, grid.getSelectedItemPosition());
		byText(screen, "加入").performClick();
		waitFor(() -> "请选择推荐人".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void touch(View index, String letter, int action) {
		float y = ("#ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(letter) + 0.5f) * index.getHeight() / 27;
		index.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
