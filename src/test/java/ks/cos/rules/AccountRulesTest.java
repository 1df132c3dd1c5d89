/*
 * Tests the receiving account screen for customer 1. The first test opens the add form, switches
 * it to foreign currency, blanks all eight fields and presses save repeatedly, expecting each
 * field's refusal in order and nothing stored. The second test stores a foreign account through
 * SaveAccountDetailTask, then edits its SWIFT code through the title button. That button toggles
 * the screen between view mode and edit mode and saves on leaving edit mode. The open and saved
 * helpers both use customer id 1.
 */
package ks.cos.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.entity.AccountDetail;
import ks.cos.protocol.AccountDetailTask;
import ks.cos.protocol.SaveAccountDetailTask;
import ks.cos.ui.activity.MyAccoutActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The receiving account form: each field's check with the foreign-currency fields, and editing. */
public class AccountRulesTest extends AppTestBase {

	/**
	 * FIELDS and REFUSALS pair by index: leaving field i blank gives refusal i.
	 */
	private static final int[] FIELDS = {R.id.et1, R.id.et2, R.id.et3, R.id.et4, R.id.et5, R.id.et6, R.id.et7, R.id.et8};
	private static final String[] REFUSALS = {"请输入收款人户名", "请输入银行卡账号", "请输入开户银行名称", "请输入收款人账户名称(英文)",
			"请输入收款人地址(英文)", "请输入开户银行名称(英文)", "请输入开户银行地址(英文)", "请输入开户银行国际代码/银行识别代码"};

	@Test
	public void eachEmptyFieldOfTheForeignFormIsRefusedInTurn() throws Exception {
		MyAccoutActivity screen = open();
		((ViewGroup) screen.findViewById(R.id.empty)).getChildAt(1).performClick();
		// Clicking the empty view's second child opened the add form, which this check confirms is
		// visible.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.addview).getVisibility());
		screen.findViewById(R.id.foreign_currency).performClick();
		View save = screen.findViewById(R.id.addCommit);
		// Two spaces count as empty, so every field starts out refused.
		for (int field : FIELDS) {
			((EditText) screen.findViewById(field)).setText("  ");
		}
		// Each round the first blank field is refused and then filled, for example with " x0 ", so
		// the next save reaches the next field; no save follows the last fill.
		for (int i = 0; i < FIELDS.length; i++) {
			save.performClick();
			assertEquals(REFUSALS[i], ShadowToast.getTextOfLatestToast());
			((EditText) screen.findViewById(FIELDS[i])).setText(" x" + i + " ");
		}
		// Nothing was stored, so the saved name is null.
		assertNull(saved().getName());
	}

	@Test
	public void storedForeignAccountIsEditedAndSavedThroughTheTitleButton() throws Exception {
		AccountDetail a = new AccountDetail();
		a.setGuideId("1");
		a.setName("李四");
		a.setNumber("1234");
		a.setBank("工商银行");
		// Foreign set to 1 makes the foreign fields show once the account loads.
		a.setForeign("1");
		a.setEName("Li Si");
		a.setAddress("Beijing");
		a.setBankName("ICBC");
		a.setBankAddress("Beijing");
		a.setSWIFT("ICBKCNBJ");
		new SaveAccountDetailTask().request(a);
		MyAccoutActivity screen = open();
		TextView right = screen.findViewById(R.id.tv_right), title = screen.findViewById(R.id.tv_title);
		// The title button reads 编辑 once the stored account shows in view mode, where fields are
		// disabled.
		waitFor(() -> "编辑".equals(right.getText().toString()));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.foreign_view).getVisibility());
		EditText swift = screen.findViewById(R.id.et8);
		assertEquals("ICBKCNBJ", swift.getText().toString());
		assertFalse(swift.isEnabled());

		// In edit mode the button reads 完成, the title changes and the fields are enabled.
		right.performClick();
		assertEquals("完成", right.getText().toString());
		assertEquals("编辑收款账号", title.getText().toString());
		assertTrue(swift.isEnabled());
		swift.setText("");
		right.performClick();
		// An empty SWIFT field is refused with the last refusal.
		assertEquals(REFUSALS[7], ShadowToast.getTextOfLatestToast());
		swift.setText("BKCHCNBJ");
		right.performClick();
		// The save completes asynchronously, so the test waits until both the stored SWIFT and the
		// button's return to view mode are seen.
		waitFor(() -> "BKCHCNBJ".equals(saved().getSWIFT()) && "编辑".equals(right.getText().toString()));
		assertEquals("我的收款账号", title.getText().toString());
		// The foreign flag is kept through the edit.
		assertEquals("1", saved().getForeign());
		assertFalse(swift.isEnabled());
	}

	private static MyAccoutActivity open() {
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 1);
		MyAccoutActivity screen = Robolectric.buildActivity(MyAccoutActivity.class).setup().get();
		// Waits until either the empty view or the add form is visible, whichever the stored
		// account leads to.
		waitFor(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE
				|| screen.findViewById(R.id.addview).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static AccountDetail saved() {
		try {
			return new AccountDetailTask().request(1).accountDetail;
		} catch (Exception e) {
			// Checked exceptions from the request are rethrown as AssertionError, so saved can be
			// called inside the waitFor lambda.
			throw new AssertionError(e);
		}
	}
}
