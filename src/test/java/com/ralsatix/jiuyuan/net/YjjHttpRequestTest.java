/*
 * Tests how YjjHttpRequest builds requests and unwraps the JSON envelope it receives, using a JDK
 * HttpServer on a loopback port. The server echoes the method, raw query, body, Cookie and
 * X-User-Agent headers inside data, and picks the envelope code from the path. The call helper
 * folds the listener's two callbacks into one string: success yields the echoed data, and a
 * failure reads failed:code:error. Together the tests cover parameter encoding, the failure paths,
 * and how the login cookie is stored, sent and dropped.
 */
package com.ralsatix.jiuyuan.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralsatix.jiuyuan.AppTestBase;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.manager.LoginManager;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** YjjHttpRequest's envelope handling against a small server that echoes what it was sent. */
public class YjjHttpRequestTest extends AppTestBase {

    private HttpServer mServer;
    private String mUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the actual port is read back into mUrl after
        // start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                JSONObject echo = new JSONObject();
                echo.put("method", exchange.getRequestMethod());
                echo.put("query", exchange.getRequestURI().getRawQuery());
                echo.put("body", new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8));
                echo.put("cookie", exchange.getRequestHeaders().getFirst("Cookie"));
                echo.put("agent", exchange.getRequestHeaders().getFirst("X-User-Agent"));
                String path = exchange.getRequestURI().getPath();
                JSONObject reply = new JSONObject();
                // Code -3 for /fail, -999 for /expired and 0 for any other path. error is sent on
                // every reply, including successes, so the tests show it reaching onFailed only
                // for the non-zero codes.
                reply.put("code", path.equals("/fail") ? -3 : path.equals("/expired") ? -999 : 0);
                reply.put("data", echo);
                reply.put("error", "refused by " + path);
                byte[] body = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
                // Sends a fixed Content-Length equal to the body's byte count, which is why the
                // body is encoded before the headers go out.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
        mUrl = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void successHandsOnTheDataAndFailuresTheirCode() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("name", "红 裙");
        JSONObject got = JSON.parseObject(call(false, mUrl + "/list", params));
        assertEquals("GET", got.getString("method"));
        // 红 裙 goes out as UTF-8 percent-encoded bytes with the space turned into +, the
        // form-encoding convention.
        assertEquals("name=%E7%BA%A2+%E8%A3%99", got.getString("query"));
        assertTrue(got.getString("agent").startsWith("platform=Android|version="));
        // No login has happened in this test, so no Cookie header is expected.
        assertNull(got.getString("cookie"));

        got = JSON.parseObject(call(true, mUrl + "/save", params));
        assertEquals("POST", got.getString("method"));
        assertTrue(got.getString("body").startsWith("name=%E7%BA%A2+%E8%A3%99"));

        assertEquals("failed:-3:refused by /fail", call(true, mUrl + "/fail", params));
        // Binding port 0 and then closing the socket leaves a local port with nothing listening,
        // so the connection is refused and the request fails with code 10000.
        ServerSocket closed = new ServerSocket(0);
        int port = closed.getLocalPort();
        closed.close();
        assertTrue(call(false, "http://127.0.0.1:" + port + "/x", params).startsWith("failed:10000:"));
    }

    @Test
    public void theLoginCookieIsStoredSentAndClearedByAnInvalidSession() throws Exception {
        String phone = signIn();
        String cookie = YApplication.accessToken;
        assertTrue(cookie.length() > 0);
        assertEquals(cookie, PreferencesUtils.getString("cookie", ""));
        assertEquals(cookie, JSON.parseObject(call(false, mUrl + "/list", null)).getString("cookie"));

        // UserName is stored so the test can check that an invalid session clears it too.
        PreferencesUtils.saveString("UserName", phone);
        assertEquals("failed:-999:refused by /expired", call(false, mUrl + "/expired", null));
        // The -999 code alone, inside an HTTP 200 reply, drops the in-memory token and both stored
        // values.
        assertNull(YApplication.accessToken);
        assertEquals("", PreferencesUtils.getString("cookie", null));
        assertEquals("", PreferencesUtils.getString("UserName", null));

        AtomicReference<Object> answer = new AtomicReference<Object>();
        LoginManager.loginWithCookie(phone, "wrong1", new Answer<Boolean>(answer));
        waitFor(answered(answer));
        // A failed login answers with failed: text and leaves the token unset.
        assertTrue(answer.get().toString().startsWith("failed:"));
        assertNull(YApplication.accessToken);
    }

    private static String call(boolean post, String url, Map<String, String> params) throws Exception {
        final AtomicReference<String> answer = new AtomicReference<String>();
        YjjHttpRequest.OnRequestListener listener = new YjjHttpRequest.OnRequestListener() {
            @Override
            public void onSuccess(String response) {
                answer.set(response);
            }

            @Override
            public void onFailed(int code, String error) {
                answer.set("failed:" + code + ":" + error);
            }
        };
        // Each call uses a fresh YjjHttpRequest and then blocks until either callback has filled
        // answer.
        if (post) {
            new YjjHttpRequest().post(url, null, params, listener);
        } else {
            new YjjHttpRequest().get(url, null, params, listener);
        }
        waitFor(answered(answer));
        return answer.get();
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Copies chunk by chunk until read reports no more bytes; the -1 returned at the end of
        // the stream ends the loop.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
