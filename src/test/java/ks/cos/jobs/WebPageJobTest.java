/*
 * Opens the simple web screen through its getIntent factory and checks that the title view shows
 * the given title and that the web view last loaded the given url.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.evravia.visitor.R;

import ks.cos.AppTestBase;
import ks.cos.base.SimpleWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 24: a web page screen shows its title and loads the page. */
public class WebPageJobTest extends AppTestBase {

	@Test
	public void titleShowsAndPageLoads() {
		String url = service.url() + "/page/questions";
		Activity page = Robolectric.buildActivity(SimpleWebActivity.class,
				SimpleWebActivity.getIntent(RuntimeEnvironment.getApplication(), "常见问题", url)).setup().get();
		assertEquals("常见问题", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
		// The shadow records the last url passed to the web view, so this checks the load request
		// only.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
