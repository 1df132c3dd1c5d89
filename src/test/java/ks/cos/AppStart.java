package ks.cos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import ks.cos.ui.activity.LoginActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -Pstart test): Robolectric hosts the app as Android would. The service
 * replacement runs on 127.0.0.1, MCApplication comes from the manifest, then the launcher screen is
 * created, started and resumed; the texts it shows are printed and a picture of it is saved under
 * target/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The screen stores the fetched settings in the background; waiting for a non-empty value
		// means the picture shows what loads with them.
		waitFor(() -> !PreferenceUtils.getString(activity, "initialization").isEmpty());
		System.out.println("settings stored: " + PreferenceUtils.getString(activity, "initialization"));
		View root = activity.getWindow().getDecorView();
		// The test window has no real size, so the screen is measured and laid out at 480x800, the
		// same size as the bitmap drawn below.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// Drawing produces real pixels only because the class runs in native graphics mode.
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory of the test run.
		File png = new File("target/start-login.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved: " + png.getPath());
	}

	private static void printTexts(View view) {
		// A hidden group's children are still visited below and printed if they are visible
		// themselves.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			CharSequence text = ((TextView) view).getText();
			CharSequence hint = ((TextView) view).getHint();
			// The hint is printed, in brackets, only when the field's text is empty.
			System.out.println("  [" + view.getClass().getSimpleName() + "] " + text + (hint != null && text.length() == 0 ? " (" + hint + ")" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
