/*
 * Drives the profile form end to end under Robolectric. A form opened with status 1 gets a head
 * photo from a simulated camera and a licence image from a simulated gallery, and each goes
 * through the crop screen; it is then saved and checked against the test service's stored customer
 * record. A second test opens the same form in edit mode with a loaded profile, walks its field
 * checks one refusal toast at a time, and saves as a personal account. The pick and crop helpers
 * consume the form's started-for-result intents in the order the form started them, so each call
 * must come right after the click or result that starts that activity.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.evravia.visitor.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import ks.cos.AppTestBase;
import ks.cos.extras.android.crop.CropImageActivity;
import ks.cos.protocol.MyInforTask;
import ks.cos.ui.activity.FinishInforActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 5: a head photo from the camera and a licence from the gallery, cropped, uploaded, the form saved. */
public class ProfileJobTest extends AppTestBase {

	@Test
	public void photosAreCroppedUploadedAndTheFormSavedThenHome() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int id = loginDemoCustomer();
		// Status 1 is stored before the form is built, the same value StartTest uses to route a
		// stored login to this form; the save is later expected to reset it to 0.
		PreferenceUtils.setInt(app, "status", 1);
		// Registers MediaScanner under the media store authority, so calls the form makes on that
		// authority reach the provider defined below.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		Activity form = Robolectric.buildActivity(FinishInforActivity.class).setup().get();

		// head photo: camera, which writes the picture where the app asked
		form.findViewById(R.id.headicon).performClick();
		// pick takes the next started-for-result intent, so it must run after the dialog opened by
		// the head icon click is showing.
		Intent camera = pick(form, R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera is simulated: a 40 by 30 PNG is written at the path the request put in its
		// output extra, then RESULT_OK comes back with a null data intent, so the form must read
		// the photo from the file it chose.
		writePng(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 40, 30);
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		// Receiving the picture makes the form start the crop screen, which crop then runs and
		// answers.
		crop(form);

		// licence: the company box, then the gallery
		form.findViewById(R.id.checkbox).performClick();
		((EditText) form.findViewById(R.id.companyName)).setText("游乐公司");
		GridView grid = form.findViewById(R.id.gridview);
		// performItemClick needs a view, so getView builds a fresh one for position 0; clicking
		// that item opens the picker dialog used by the next pick.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent gallery = pick(form, R.id.album);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File picked = new File(app.getCacheDir(), "picked.png");
		writePng(picked, 20, 50);
		// Unlike the camera answer, the gallery answer carries the picked file as a Uri in its
		// data.
		shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(form);

		((EditText) form.findViewById(R.id.nickName)).setText("新昵称");
		// Drains every intent still queued on the shadow, so the check after the save click sees
		// only what the save starts.
		while (shadowOf(form).getNextStartedActivity() != null) {
			// the pickers and crops started above
		}
		form.findViewById(R.id.button).performClick();
		// The save completes asynchronously, so the test waits for a started activity instead of
		// checking right after the click.
		waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// Saving must reset status from 1 to 0; the default of 1 makes this fail if the key were
		// simply left unset.
		assertEquals(0, PreferenceUtils.getInt(app, "status", 1));
		JsonObject saved = service.customerRecord(id);
		assertEquals("新昵称", saved.get("nickname").getAsString());
		assertEquals("游乐公司", saved.get("comName").getAsString());
		// Both images must have been uploaded, so each stored path starts with /img/u, whereas the
		// edit test keeps the existing /img/c1.
		assertTrue(saved.get("img").getAsString().startsWith("/img/u") && saved.get("comImg").getAsString().startsWith("/img/u"));
	}

	@Test
	public void editingRefusesMissingFieldsThenSavesKeepingThePicture() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		int id = loginDemoCustomer();
		// the personal centre hands over the loaded profile
		Intent edit = new Intent(app, FinishInforActivity.class)
				.putExtra("entity", new Gson().toJson(new MyInforTask().request(id).entity));
		Activity form = Robolectric.buildActivity(FinishInforActivity.class, edit).setup().get();
		Button button = form.findViewById(R.id.button);
		assertEquals("保存", button.getText().toString());
		// Edits begin only once the head icon carries a tag; the save below is expected to keep
		// the existing picture /img/c1 without a new upload.
		waitFor(() -> form.findViewById(R.id.headicon).getTag() != null);
		EditText nick = form.findViewById(R.id.nickName);
		// A nickname of one space is refused like an empty one.
		nick.setText(" ");
		button.performClick();
		assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
		nick.setText("小游游");
		// Ticking the checkbox makes the company name and then the licence required, and each save
		// shows the next missing one.
		form.findViewById(R.id.checkbox).performClick();
		button.performClick();
		assertEquals("请输入企业名称", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.companyName)).setText("游乐公司");
		button.performClick();
		assertEquals("请选择营业执照", ShadowToast.getTextOfLatestToast());
		// Unticking it drops both requirements, so this save goes through and is stored with type
		// personal.
		form.findViewById(R.id.checkbox).performClick();
		button.performClick();
		// A successful edit finishes the form rather than starting Home, unlike the first test.
		waitFor(form::isFinishing);
		JsonObject saved = service.customerRecord(id);
		assertEquals("小游游", saved.get("nickname").getAsString());
		assertEquals("personal", saved.get("type").getAsString());
		assertEquals("/img/c1", saved.get("img").getAsString());
	}

	/** Clicks a button of the picker dialog and returns the picker it asked for. */
	private static Intent pick(Activity form, int button) {
		// Uses the latest dialog, so the picker dialog opened by the previous click must still be
		// the newest one.
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(form).getNextStartedActivityForResult().intent;
	}

	/** Runs the crop screen the form started, presses its OK and hands its answer back. */
	private static void crop(Activity form) {
		// The crop screen is built from the exact request the form started, so it gets the form's
		// extras, and its result is replayed to the form against that same intent.
		Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
		Activity crop = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
		// Finds the OK button by position: it is the second child of the second child of the
		// content root, so any change to the crop layout breaks this lookup.
		ViewGroup root = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
		((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // 确定
		shadowOf(form).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** The system's media scanner, asked before a file is handed to the camera (target SDK 22). */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Ignores the method name and returns the given path as a file Uri under EXTRA_STREAM.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle scanned = new Bundle();
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return scanned;
		}
		@Override public boolean onCreate() { return true; }
		/**
		 * The remaining operations are not exercised here and return null or 0.
		 */
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void writePng(File file, int w, int h) throws Exception {
		// Parent folders are created first because the camera's output path may point into a
		// folder that does not exist yet.
		file.getParentFile().mkdirs();
		// A new TYPE_INT_RGB image is all black; only its size and PNG format matter to the flow.
		ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
	}
}
