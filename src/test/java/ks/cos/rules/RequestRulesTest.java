package ks.cos.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.framework.base.AppException;

import java.util.Hashtable;

import ks.cos.AppTestBase;
import ks.cos.base.BaseRequestPackage;
import ks.cos.http.HttpResponse;
import ks.cos.http.McHttpClient;
import ks.cos.protocol.BaseTask;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

/** The request rules every task rests on: BaseTask's checks, the request forms, the failures. */
public class RequestRulesTest extends AppTestBase {

	/** A task of this test's own, to reach BaseTask's protected parts. */
	private static class Probe extends BaseTask {
		private final String url;

		Probe(String url) {
			this.url = url;
		}

		@Override
		protected String getURL() {
			return url;
		}

		BaseRequestPackage pkg(String key, Object value) {
			Hashtable<String, Object> params = new Hashtable<>();
			if (key != null) {
				params.put(key, value);
			}
			BaseRequestPackage pkg = getPackage();
			pkg.setParams(params);
			return pkg;
		}

		HttpResponse parse(String json) throws JSONException {
			HttpResponse response = new HttpResponse();
			getJsonObject(response, json);
			return response;
		}

		boolean data(String json) throws JSONException {
			return haveData(new JSONObject(json));
		}

		boolean has(String json, String key) throws JSONException {
			setJSONObject(new JSONObject(json));
			return has(key);
		}
	}

	@Test
	public void statusAndDataChecks() throws Exception {
		Probe probe = new Probe("");
		HttpResponse ok = probe.parse("{\"statusCode\":\"E0000001\",\"message\":\"好\"}");
		assertTrue(ok.isSuccess());
		assertEquals("好", ok.getMsg());
		HttpResponse refused = probe.parse("{\"statusCode\":\"E0000002\",\"dateCreated\":\"2016-01-01\"}");
		assertFalse(refused.isSuccess());
		assertEquals("E0000002", refused.getCode());
		assertEquals("2016-01-01", refused.getMsg());
		assertThrows(JSONException.class, () -> probe.parse("{\"message\":\"好\"}"));
		assertThrows(JSONException.class, () -> probe.parse("{\"statusCode\":\"E0000001\"}"));

		assertTrue(probe.data("{\"data\":{\"cusId\":1}}"));
		assertFalse(probe.data("{}"));
		assertFalse(probe.data("{\"data\":\"\"}"));
		assertFalse(probe.data("{\"data\":null}"));
		assertFalse(probe.data("{\"data\":\"null\"}"));
		assertTrue(probe.has("{\"k\":0}", "k"));
		assertFalse(probe.has("{\"k\":null}", "k"));
		assertFalse(probe.has("{\"j\":1}", "k"));
	}

	@Test
	public void getAndPostForms() throws Exception {
		assertEquals("http://h.example/a?k=v+1", new Probe("http://h.example/a").pkg("k", "v 1").getGetRequestParams());
		assertEquals("http://h.example/a?k=1", new Probe("http://h.example/a?").pkg("k", 1).getGetRequestParams());
		assertEquals("http://h.example/a?x=0&k=1", new Probe("http://h.example/a?x=0").pkg("k", 1).getGetRequestParams());
		assertEquals("http://h.example/a", new Probe("http://h.example/a").pkg(null, null).getGetRequestParams());

		BaseRequestPackage post = new Probe("http://h.example/a").pkg("SignName", "注册 验证");
		assertEquals(2, post.getRequestType());
		HttpEntity entity = post.getPostRequestEntity();
		assertEquals("application/x-www-form-urlencoded; charset=UTF-8", entity.getContentType().getValue());
		assertEquals("SignName=%E6%B3%A8%E5%86%8C+%E9%AA%8C%E8%AF%81", EntityUtils.toString(entity));
		assertNull(new Probe("http://h.example/a").pkg(null, null).getPostRequestEntity());
	}

	@Test
	public void anHttpErrorStatusBecomesAppException() throws Exception {
		// the service answers 404 to a path it does not know
		assertThrows(AppException.class, () -> McHttpClient.request(new Probe("http://h.example/app.php/none").pkg(null, null), null));
	}
}
