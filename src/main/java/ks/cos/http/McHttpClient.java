/*
 * Performs one blocking HTTP exchange for a request package and stores the whole response body, as
 * bytes, in the response package. The URL is the GET parameter string for GET and the plain URL
 * for POST. Timeouts come from the request's settings and headers from its header map. Any non-2xx
 * status or I/O error is raised as AppException, and the connection is disconnected in finally.
 */
package ks.cos.http;

import com.framework.base.AppException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 发送请求包（GET 或 POST），把响应内容交给响应包。
 * 设置了系统属性 service.url 时，请求发往该地址，保留原 URL 的路径和参数。
 */
public class McHttpClient {

    public static void request(RequestPackage request, ResponsePackage<?> response) throws AppException {
        // For GET, getGetRequestParams is used as the full URL, so it must already carry the host
        // and the query string.
        boolean get = request.getRequestType() == RequestPackage.TYPE_GET;
        String url = get ? request.getGetRequestParams() : request.getUrl();
        HttpURLConnection conn = null;
        try {
            URL target = new URL(url);
            String service = System.getProperty("service.url");
            if (service != null && !service.isEmpty()) {
                target = new URL(new URL(service), target.getFile());
            }
            conn = (HttpURLConnection) target.openConnection();
            Hashtable<String, Object> settings = request.getSettings();
            // Both timeout keys must be present and numeric; a missing key throws
            // NullPointerException, which is not wrapped as AppException.
            conn.setConnectTimeout(((Number) settings.get("conn-timeout")).intValue());
            conn.setReadTimeout(((Number) settings.get("socket-timeout")).intValue());
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (!get) {
                HttpEntity entity = request.getPostRequestEntity();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                if (entity != null && entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
                }
                // The body is written before getResponseCode, which is the call that sends the
                // POST; when the entity is null, an empty body is still sent.
                OutputStream out = conn.getOutputStream();
                if (entity != null) {
                    entity.writeTo(out);
                }
                out.close();
            }
            int code = conn.getResponseCode();
            // Any status outside 200–299 fails here before the body is read; for example, 404 /
            // 100 = 4.
            if (code / 100 != 2) {
                throw new AppException("HTTP " + code + ": " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            // The bytes are handed over undecoded.
            response.setContext(body.toByteArray());
        } catch (IOException e) {
            // I/O failures, including timeouts and malformed URLs (MalformedURLException is an
            // IOException), are wrapped, so callers only need to catch AppException.
            throw new AppException(e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
