/*
 * Takes customer 1, who has no account at the service yet, through adding one. It waits for the
 * empty view, taps its second child to open the add form, fills in the holder, card number and
 * bank, and commits. It then waits for the title button to read "编辑". Finally it checks the toast
 * and the form, which is now read-only, and it reads the stored record back through
 * AccountDetailTask.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.entity.AccountDetail;
import ks.cos.protocol.AccountDetailTask;
import ks.cos.ui.activity.MyAccoutActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 18: with no account yet, one is added, saved at the service and shown read-only. */
public class AccountJobTest extends AppTestBase {

	@Test
	public void addedAccountIsSavedAndShownReadOnly() throws Exception {
		// The screen is opened for the customer id stored under "id".
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 1);
		MyAccoutActivity screen = Robolectric.buildActivity(MyAccoutActivity.class).setup().get();
		waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		((ViewGroup) screen.findViewById(R.id.empty)).getChildAt(1).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addview).getVisibility());
		EditText name = screen.findViewById(R.id.et1);
		name.setText("张三");
		((EditText) screen.findViewById(R.id.et2)).setText("6222000011112222");
		((EditText) screen.findViewById(R.id.et3)).setText("中国银行");
		screen.findViewById(R.id.addCommit).performClick();
		// The right title button turning to "编辑" marks that the save has come back, so the checks
		// below run after it.
		waitFor(() -> "编辑".equals(((TextView) screen.findViewById(R.id.tv_right)).getText().toString()));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, screen.findViewById(R.id.addCommit).getVisibility());
		assertEquals("张三", name.getText().toString());
		// The name field keeps its text but is disabled, which is what read-only means here.
		assertFalse(name.isEnabled());
		AccountDetail saved = new AccountDetailTask().request(1).accountDetail;
		assertEquals("中国银行", saved.getBank());
		// No foreign field is filled in on the form, yet the saved record must carry Foreign as
		// "0".
		assertEquals("0", saved.getForeign());
	}
}
