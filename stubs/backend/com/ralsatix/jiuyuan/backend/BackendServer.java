package com.ralsatix.jiuyuan.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend server (the one net.HttpConstants names), which can't be had
 * here. A small HTTP server on 127.0.0.1 that keeps accounts, sessions, SMS codes, addresses,
 * cart, favourites, history, orders, after-sales tickets, messages, shows and coins in memory and
 * answers every HttpConstants endpoint in the NetMetaData envelope {code, data, error}
 * (code &gt;= 0 ok, -999 = unknown session). The catalogue comes from catalogue.json beside this
 * class. It also stands in for the WeChat open API (/weixin/sns/...), the OSS bucket (PUT/GET
 * /&lt;bucket&gt;/&lt;object&gt;), the update APK and the pages the app opens in its web view.
 * SMS codes it makes are printed to System.out. start() sets the system property "jiuyuan.host"
 * (and "jiuyuan.webhost", "jiuyuan.weixin.api") that HttpConstants reads.
 */
public class BackendServer {

    public static final String HOST_PROPERTY = "jiuyuan.host";
    public static final String SESSION_COOKIE = "yjjsid";
    static final String BUCKET = "jiuyuan-img";
    static final int CODE_SESSION = -999;

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final boolean login;
        final Handler handler;

        Route(boolean login, Handler handler) {
            this.login = login;
            this.handler = handler;
        }
    }

    /** A failed call: answered as {code, error}. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply written as it is, without the envelope. */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new HashMap<String, String>();

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** One request: method, path below the root, query + form params, cookie session. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> p = new HashMap<String, String>();
        Map<String, List<String>> headers;
        byte[] body;
        Account user;
        String token;

        String s(String key) {
            return p.get(key);
        }

        String s(String key, String def) {
            String v = p.get(key);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String key, int def) {
            try {
                return Integer.parseInt(p.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        String need(String key) {
            String v = p.get(key);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(-1, "缺少参数" + key);
            }
            return v.trim();
        }

        String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }
    }

    /** A user account. */
    static final class Account {
        long id;
        long yjjNumber;
        String phone = "";
        String userName = "";
        String password;
        String nickname = "";
        String icon = "";
        String unionId;
        String openId;
        String wechatNickname;
        String cid;
        String inviteCode;
        int coins;
        int userType = 1;
        long lastSignDay = -1;
        final List<JSONObject> coinLog = new ArrayList<JSONObject>();
        final List<JSONObject> addresses = new ArrayList<JSONObject>();
        final List<JSONObject> cart = new ArrayList<JSONObject>();
        final List<Long> favorites = new ArrayList<Long>();
        final List<Long> history = new ArrayList<Long>();
        final List<JSONObject> messages = new ArrayList<JSONObject>();
    }

    private HttpServer mServer;
    private String mBaseUrl;
    private final Map<String, Route> mRoutes = new HashMap<String, Route>();
    private final Map<String, Route> mPrefixRoutes = new LinkedHashMap<String, Route>();
    final Random mRandom = new Random();
    final Catalogue mCatalogue;
    final Map<Long, Account> mAccounts = new LinkedHashMap<Long, Account>();
    final Map<String, Account> mSessions = new HashMap<String, Account>();
    private final Map<String, String> mSmsCodes = new HashMap<String, String>();
    private final Map<String, String> mLastSms = new HashMap<String, String>();
    final Map<String, byte[]> mFiles = new HashMap<String, byte[]>();
    private final Map<String, String> mWeixinTokens = new HashMap<String, String>();
    long mNextId = 1000;
    private final Shop mShop;

    /** Keys a test leaves out of CONFIG's answer. */
    public final java.util.Set<String> configLeftOut = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Paths (below the root) a test makes answer a failure, as a server in trouble would. */
    public final java.util.Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();

    /** Modules per home page (HOME_INDEXV2) when a test sets it; 0: the pageSize asked for. */
    public volatile int homePageSize;

    private BackendServer() {
        mCatalogue = Catalogue.load();
        mShop = new Shop(this);
    }

    /**
     * Starts a stand-in on a free loopback port and points HttpConstants at it (system properties
     * "jiuyuan.host", "jiuyuan.webhost", "jiuyuan.weixin.api").
     */
    public static BackendServer start() throws IOException {
        BackendServer b = new BackendServer();
        b.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        b.mBaseUrl = "http://127.0.0.1:" + b.mServer.getAddress().getPort() + "/";
        b.registerRoutes();
        b.mShop.registerRoutes();
        b.mServer.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                b.serve(exchange);
            }
        });
        b.mServer.setExecutor(Executors.newFixedThreadPool(4));
        b.mServer.start();
        System.setProperty(HOST_PROPERTY, b.mBaseUrl);
        System.setProperty("jiuyuan.webhost", b.mBaseUrl);
        System.setProperty("jiuyuan.weixin.api", b.mBaseUrl + "weixin/");
        return b;
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return mBaseUrl;
    }

    public void stop() {
        mServer.stop(0);
        ((java.util.concurrent.ExecutorService) mServer.getExecutor()).shutdownNow();
    }

    /** The last SMS code sent to this phone number (the same one printed to the log). */
    public synchronized String lastSmsCode(String phone) {
        return mLastSms.get(phone);
    }

    public static void main(String[] args) throws Exception {
        BackendServer b = start();
        System.out.println("Backend stand-in listening on " + b.baseUrl()
                + "  (run the app with -D" + HOST_PROPERTY + "=" + b.baseUrl() + ")");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    void route(String path, boolean login, Handler h) {
        mRoutes.put(path, new Route(login, h));
    }

    void prefix(String path, boolean login, Handler h) {
        mPrefixRoutes.put(path, new Route(login, h));
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            r.path = URLDecoder.decode(r.path, "UTF-8");
            r.headers = ex.getRequestHeaders();
            r.body = readAll(ex.getRequestBody());
            parseParams(ex.getRequestURI().getRawQuery(), r.p);
            String type = r.header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(new String(r.body, StandardCharsets.UTF_8), r.p);
            }
            r.token = sessionToken(r.header("Cookie"));
            if (r.token == null) {
                r.token = r.p.get("token");
            }
            synchronized (this) {
                r.user = r.token == null ? null : mSessions.get(r.token);
                Route route = mRoutes.get(r.path);
                if (route == null) {
                    for (Map.Entry<String, Route> e : mPrefixRoutes.entrySet()) {
                        if (r.path.startsWith(e.getKey())) {
                            route = e.getValue();
                            break;
                        }
                    }
                }
                if (route == null && ("GET".equals(r.method) || "HEAD".equals(r.method))
                        && mFiles.containsKey(r.path)) {
                    out = new Raw(200, contentType(r.path), mFiles.get(r.path));
                } else if (route == null && "PUT".equals(r.method) && r.path.startsWith(BUCKET + "/")) {
                    // OSS PutObject (path style: /<bucket>/<object>)
                    mFiles.put(r.path, r.body);
                    // Any PUT under the bucket is stored and answered 200 without looking at the
                    // Authorization header, unlike OSS, which answers 403 when a PutObject
                    // signature does not match.
                    out = new Raw(200, "text/plain", new byte[0]);
                    ((Raw) out).headers.put("ETag", "\"" + md5(r.body) + "\"");
                    ((Raw) out).headers.put("x-oss-request-id", Long.toHexString(mRandom.nextLong()));
                } else if (route == null) {
                    out = new Raw(404, "text/plain; charset=utf-8", ("no such endpoint: " + r.path).getBytes(StandardCharsets.UTF_8));
                } else if (failing.contains(r.path)) {
                    out = envelope(-1, null, "服务繁忙，请稍后再试");
                } else if (route.login && r.user == null) {
                    out = envelope(CODE_SESSION, null, "登录已失效，请重新登录");
                } else {
                    Object data = route.handler.handle(r);
                    out = data instanceof Raw ? data : envelope(0, data, null);
                }
            }
        } catch (Fail f) {
            out = envelope(f.code, null, f.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = envelope(-1, null, "服务器错误：" + e);
        }
        Raw raw = (Raw) out;
        ex.getResponseHeaders().set("Content-Type", raw.type);
        for (Map.Entry<String, String> h : raw.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(raw.status, head || raw.body.length == 0 ? -1 : raw.body.length);
        if (!head && raw.body.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(raw.body);
            os.close();
        }
        ex.close();
    }

    static Raw envelope(int code, Object data, String error) {
        JSONObject env = new JSONObject(true);
        env.put("code", code);
        env.put("data", data);
        env.put("error", error);
        return json(env);
    }

    static Raw json(Object o) {
        return new Raw(200, "application/json; charset=utf-8",
                JSON.toJSONString(o, com.alibaba.fastjson.serializer.SerializerFeature.WriteMapNullValue,
                        // an object met twice (an order's goods also in its groups) is written out again, not as "$ref"
                        com.alibaba.fastjson.serializer.SerializerFeature.DisableCircularReferenceDetect)
                        .getBytes(StandardCharsets.UTF_8));
    }

    static Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<meta name=\"description\" content=\"" + esc(title) + "\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>"
                + body + "</body></html>";
        return new Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static void parseParams(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String sessionToken(String cookie) {
        if (cookie == null) {
            return null;
        }
        for (String part : cookie.split(";")) {
            String t = part.trim();
            if (t.startsWith(SESSION_COOKIE + "=")) {
                return t.substring(SESSION_COOKIE.length() + 1);
            }
        }
        return cookie.trim().isEmpty() || cookie.contains("=") ? null : cookie.trim();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        }
        if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "image/jpeg";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    // ---------------------------------------------------------------- accounts

    String sms(String purpose, String phone) {
        String code = String.format("%06d", mRandom.nextInt(1000000));
        mSmsCodes.put(purpose + ":" + phone, code);
        mLastSms.put(phone, code);
        System.out.println("[backend] SMS to " + phone + " (" + purpose + "): " + code);
        return code;
    }

    void checkSms(String purpose, String phone, String code) {
        String want = mSmsCodes.get(purpose + ":" + phone);
        if (want == null || !want.equals(code == null ? "" : code.trim())) {
            throw new Fail(-1, "验证码错误");
        }
        mSmsCodes.remove(purpose + ":" + phone);
    }

    static String phoneOf(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Fail(-1, "手机号码格式不正确");
        }
        return phone;
    }

    static void checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail(-1, "密码长度应为6-20位");
        }
    }

    Account byPhone(String phone) {
        for (Account a : mAccounts.values()) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private Account byLoginName(String name) {
        for (Account a : mAccounts.values()) {
            if (name.equals(a.phone) || name.equals(a.userName) || name.equals(String.valueOf(a.yjjNumber))) {
                return a;
            }
        }
        return null;
    }

    private Account byUnionId(String unionId) {
        for (Account a : mAccounts.values()) {
            if (unionId != null && unionId.equals(a.unionId)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = mNextId++;
        a.yjjNumber = 800000 + a.id;
        a.inviteCode = "YJ" + a.yjjNumber;
        mAccounts.put(a.id, a);
        return a;
    }

    void addCoins(Account a, int amount, String reason) {
        a.coins += amount;
        JSONObject log = new JSONObject(true);
        log.put("time", now());
        log.put("amount", amount);
        log.put("reason", reason);
        a.coinLog.add(0, log);
    }

    void message(Account a, String title, String content, int type, String linkUrl) {
        JSONObject m = new JSONObject(true);
        m.put("id", mNextId++);
        m.put("type", type);
        m.put("title", title);
        m.put("abstracts", content);
        m.put("image", mBaseUrl + "img/message.png");
        m.put("linkUrl", linkUrl);
        m.put("pushTime", System.currentTimeMillis());
        m.put("isRead", 0);
        a.messages.add(0, m);
    }

    private Raw loginReply(Account a) {
        String token = Long.toHexString(mRandom.nextLong()) + Long.toHexString(a.id);
        mSessions.put(token, a);
        JSONObject reply = new JSONObject(true);
        reply.put("successful", true);
        reply.put("Cookie", SESSION_COOKIE + "=" + token);
        reply.put("code", 0);
        reply.put("error", null);
        JSONObject data = new JSONObject(true);
        data.put("needBindPhone", a.phone.isEmpty() ? "YES" : "NO");
        reply.put("data", data);
        Raw raw = json(reply);
        raw.headers.put("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/");
        return raw;
    }

    private static Raw loginFailure(int code, String error) {
        JSONObject reply = new JSONObject(true);
        reply.put("successful", false);
        reply.put("code", code);
        reply.put("error", error);
        return json(reply);
    }

    JSONObject userJson(Account a) {
        JSONObject u = new JSONObject(true);
        u.put("userId", a.id);
        u.put("userName", a.userName.isEmpty() ? a.phone : a.userName);
        u.put("userNickname", a.nickname);
        u.put("userRelatedName", a.phone);
        u.put("userIcon", a.icon);
        u.put("userType", a.userType);
        u.put("yJJNumber", a.yjjNumber);
        u.put("phone", a.phone);
        return u;
    }

    JSONObject shareJson(String title, String description, String url) {
        JSONObject s = new JSONObject(true);
        s.put("title", title);
        s.put("description", description);
        s.put("imageUrl", mBaseUrl + "img/share.png");
        s.put("url", url);
        return s;
    }

    private void registerRoutes() {
        route("api/config", false, r -> config(r));
        route("api/splash", false, r -> {
            JSONObject s = new JSONObject(true);
            s.put("imageUrl", mBaseUrl + "img/splash.png");
            s.put("linkUrl", "");
            s.put("showTime", 3);
            return s;
        });

        // ---- sign up / log in
        route("api/user/checkCode", false, r -> {
            String phone = phoneOf(r);
            if (byPhone(phone) != null) {
                throw new Fail(-1, "该手机号已注册");
            }
            sms("register", phone);
            return new JSONObject();
        });
        route("api/user/register", false, r -> {
            String phone = phoneOf(r);
            if (byPhone(phone) != null) {
                throw new Fail(-1, "该手机号已注册");
            }
            checkPassword(r.s("password"));
            checkSms("register", phone, r.s("verify_code"));
            Account a = newAccount();
            a.phone = phone;
            a.password = r.s("password");
            a.nickname = "用户" + phone.substring(7);
            int gain = 100;
            addCoins(a, 100, "注册奖励");
            String invite = r.s("invite_code", "").trim();
            if (!invite.isEmpty()) {
                for (Account inviter : mAccounts.values()) {
                    if (inviter != a && invite.equalsIgnoreCase(inviter.inviteCode)) {
                        addCoins(a, 50, "填写邀请码奖励");
                        addCoins(inviter, 50, "邀请好友奖励");
                        message(inviter, "邀请成功", "您邀请的好友已注册，获得50玖币", 0, "yjj://mycoins");
                        gain += 50;
                    }
                }
            }
            message(a, "欢迎加入", "注册成功，赠送" + gain + "玖币", 0, "yjj://mycoins");
            JSONObject d = new JSONObject();
            d.put("gainCoins", gain);
            return d;
        });
        route("api/user/login", false, r -> {
            String name = r.s("username", "").trim();
            String password = r.s("password", "");
            if (name.isEmpty() || password.isEmpty()) {
                return loginFailure(-1, "用户名和密码不能为空");
            }
            Account a = byLoginName(name);
            if (a == null) {
                return loginFailure(-1, "该账号不存在");
            }
            if (a.password == null || !a.password.equals(password)) {
                return loginFailure(-1, "密码错误");
            }
            return loginReply(a);
        });
        route("api/user/weixinLogin", false, r -> {
            String openid = r.s("openid");
            String unionId = r.s("openuid", openid);
            String token = r.s("access_token");
            if (openid == null || token == null || !openid.equals(mWeixinTokens.get(token))) {
                return loginFailure(-1, "微信授权已失效");
            }
            Account a = byUnionId(unionId);
            if (a == null) {
                a = newAccount();
                a.unionId = unionId;
                a.openId = openid;
                a.wechatNickname = "微信用户" + unionId.substring(unionId.length() - 4);
                a.nickname = a.wechatNickname;
                a.userType = 2;
                addCoins(a, 100, "注册奖励");
            }
            return loginReply(a);
        });
        route("api/user/checkCookie", true, r -> {
            JSONObject d = new JSONObject();
            d.put("user", userJson(r.user));
            return d;
        });
        route("api/user/captcha", false, r -> {
            String nonce = Long.toHexString(mRandom.nextLong());
            long time = System.currentTimeMillis();
            String code = String.format("%04d", mRandom.nextInt(10000));
            mSmsCodes.put("captcha:" + nonce, code);
            mFiles.put("captcha/" + nonce + ".png", Images.png(120, 40, 0x3366cc));
            System.out.println("[backend] captcha " + nonce + ": " + code);
            JSONObject c = new JSONObject(true);
            c.put("nonce", nonce);
            c.put("time", time);
            c.put("signature", md5((nonce + time + r.s("type", "")).getBytes(StandardCharsets.UTF_8)));
            c.put("captchaUrl", mBaseUrl + "captcha/" + nonce + ".png");
            return c;
        });
        route("api/user/checkCaptcha", false, r -> {
            checkSms("captcha", r.need("nonce"), r.s("code"));
            return new JSONObject();
        });
        route("api/user/forgetPassword", false, r -> {
            String phone = phoneOf(r);
            if (byPhone(phone) == null) {
                throw new Fail(-1, "该手机号未注册");
            }
            sms("password", phone);
            return new JSONObject();
        });
        route("api/user/setPassword", false, r -> {
            String phone = phoneOf(r);
            Account a = byPhone(phone);
            if (a == null) {
                throw new Fail(-1, "该手机号未注册");
            }
            checkPassword(r.s("password"));
            checkSms("password", phone, r.s("verify_code"));
            a.password = r.s("password");
            // every old session of the account ends with its old password
            mSessions.values().removeIf(x -> x == a);
            return new JSONObject();
        });

        // ---- account
        route("api/user/info", true, r -> userData(r.user));
        route("api/user/money", true, r -> r.user.coins);
        route("api/user/changePassword", true, r -> {
            if (r.user.password == null || !r.user.password.equals(r.s("oldPassword"))) {
                throw new Fail(-1, "原密码错误");
            }
            checkPassword(r.s("password"));
            if (!r.s("password").equals(r.s("dupPassword"))) {
                throw new Fail(-1, "两次输入的密码不一致");
            }
            r.user.password = r.s("password");
            return new JSONObject();
        });
        route("api/message/unreadCount", true, r -> {
            int n = 0;
            for (JSONObject m : r.user.messages) {
                n += m.getIntValue("isRead") == 0 ? 1 : 0;
            }
            JSONObject d = new JSONObject();
            d.put("newcount", n);
            return d;
        });
        route("api/user/updateCid", true, r -> {
            r.user.cid = r.s("userCid");
            return new JSONObject();
        });
        route("api/user/bindPhoneCode", true, r -> {
            String phone = phoneOf(r);
            Account other = byPhone(phone);
            if (other != null && other != r.user) {
                throw new Fail(-1, "该手机号已绑定其他账号");
            }
            sms("bindPhone", phone);
            return sendResult();
        });
        route("api/user/bindPhone", true, r -> {
            String phone = phoneOf(r);
            String want = mSmsCodes.get("bindPhone:" + phone);
            if (want == null || !want.equals(r.s("verify_code", "").trim())) {
                return commitResult("FAILED", "验证码错误");
            }
            mSmsCodes.remove("bindPhone:" + phone);
            r.user.phone = phone;
            return commitResult("SUCCESS", "手机号绑定成功");
        });
        route("api/user/bindWechatCode", true, r -> {
            String unionId = r.s("openuid", r.s("openid"));
            if (!r.need("openid").equals(mWeixinTokens.get(r.s("access_token")))) {
                throw new Fail(-1, "微信授权已失效");
            }
            Account other = byUnionId(unionId);
            if (other != null && other != r.user) {
                throw new Fail(-1011, "该微信已绑定玖号" + other.yjjNumber + "，请先解绑");
            }
            if (r.user.phone.isEmpty()) {
                throw new Fail(-1, "请先绑定手机号");
            }
            sms("bindWechat", r.user.phone);
            return sendResult();
        });
        route("api/user/bindWechat", true, r -> {
            String phone = r.s("phone", "");
            String want = mSmsCodes.get("bindWechat:" + phone);
            if (!phone.equals(r.user.phone) || want == null || !want.equals(r.s("verify_code", "").trim())) {
                return commitResult("FAILED", "验证码错误");
            }
            mSmsCodes.remove("bindWechat:" + phone);
            r.user.unionId = r.need("weiXinId");
            r.user.wechatNickname = r.s("nickName", "");
            if (r.user.icon.isEmpty()) {
                r.user.icon = r.s("userIconUrl", "");
            }
            return commitResult("SUCCESS", "微信绑定成功");
        });
        route("api/user/unbindWechatCode", true, r -> {
            if (r.user.unionId == null) {
                throw new Fail(-1, "尚未绑定微信");
            }
            if (r.user.phone.isEmpty()) {
                throw new Fail(-1, "请先绑定手机号");
            }
            sms("unbindWechat", r.user.phone);
            return sendResult();
        });
        route("api/user/unbindWechat", true, r -> {
            String phone = r.s("phone", "");
            String want = mSmsCodes.get("unbindWechat:" + phone);
            if (!phone.equals(r.user.phone) || want == null || !want.equals(r.s("verify_code", "").trim())) {
                return commitResult("FAILED", "验证码错误");
            }
            mSmsCodes.remove("unbindWechat:" + phone);
            r.user.unionId = null;
            r.user.openId = null;
            r.user.wechatNickname = null;
            return commitResult("SUCCESS", "微信解绑成功");
        });
        route("api/user/uploadIcon", true, r -> {
            byte[] image = Multipart.part(r.header("Content-Type"), r.body, "file");
            if (image == null || image.length == 0) {
                throw new Fail(-1, "没有收到图片");
            }
            String name = "upload/icon-" + r.user.id + "-" + (mNextId++) + ".jpg";
            mFiles.put(name, image);
            r.user.icon = mBaseUrl + name;
            JSONObject d = new JSONObject();
            d.put("iconUrl", r.user.icon);
            return d;
        });

        // ---- the WeChat open API (raw replies, no envelope)
        route("weixin/sns/oauth2/access_token", false, r -> {
            String code = r.s("code", "");
            // a refused sign-in gives the app no code, which it then sends as the text "null"
            if (code.isEmpty() || "null".equals(code)) {
                JSONObject e = new JSONObject();
                e.put("errcode", 40029);
                e.put("errmsg", "invalid code");
                return json(e);
            }
            // the code names the WeChat user: the same code gives the same openid and unionid
            String id = md5(code.getBytes(StandardCharsets.UTF_8)).substring(0, 16);
            String token = "wxat" + Long.toHexString(mRandom.nextLong());
            mWeixinTokens.put(token, "o" + id);
            JSONObject t = new JSONObject(true);
            t.put("access_token", token);
            // expires_in is always 7200, but tokens kept in mWeixinTokens never lapse, unlike
            // WeChat, where an access_token stops working once that many seconds have passed.
            t.put("expires_in", 7200);
            t.put("openid", "o" + id);
            t.put("unionid", "u" + id);
            t.put("scope", "snsapi_userinfo");
            return json(t);
        });
        route("weixin/sns/userinfo", false, r -> {
            String openid = mWeixinTokens.get(r.s("access_token", ""));
            if (openid == null || !openid.equals(r.s("openid"))) {
                JSONObject e = new JSONObject();
                e.put("errcode", 40001);
                e.put("errmsg", "invalid access_token");
                return json(e);
            }
            String id = openid.substring(1);
            JSONObject u = new JSONObject(true);
            u.put("openid", openid);
            u.put("unionid", "u" + id);
            u.put("nickname", "微信用户" + id.substring(id.length() - 4));
            u.put("headimgurl", mBaseUrl + "img/wx-" + id + ".png");
            return json(u);
        });

        // ---- files: images, update package
        prefix("img/", false, r -> new Raw(200, "image/png",
                Images.png(16, 16, 0xff000000 | (r.path.hashCode() & 0xffffff))));
        route("download/jiuyuan.apk", false, r -> {
            Raw raw = new Raw(200, "application/vnd.android.package-archive", updatePackage());
            raw.headers.put("Content-Disposition", "attachment; filename=jiuyuan.apk");
            return raw;
        });

        // ---- check-in token
        route("api/sign/token", true, r -> {
            JSONObject d = new JSONObject();
            d.put("tokenUrl", mBaseUrl + "static/app/sign.html?type=" + r.s("type", "1") + "&token=" + r.token);
            return d;
        });
        Pages.register(this);
    }

    static JSONObject sendResult() {
        JSONObject d = new JSONObject();
        d.put("sendResult", "SUCCESS");
        return d;
    }

    static JSONObject commitResult(String result, String message) {
        JSONObject d = new JSONObject(true);
        d.put("result", result);
        d.put("resultMsg", message);
        return d;
    }

    static byte[] updatePackage() {
        // a small stand-in file in the shape of an APK (a zip holding a manifest name)
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out);
            zip.putNextEntry(new java.util.zip.ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.close();
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject config(Req r) {
        JSONObject release = mCatalogue.data.getJSONObject("release");
        JSONObject c = new JSONObject(true);
        c.put("serverUrl", mBaseUrl);
        c.put("serverUrlHttps", mBaseUrl);
        JSONObject address = new JSONObject();
        address.put("addrFull", mCatalogue.data.getString("sendBackAddress"));
        c.put("address", address);
        byte[] apk = updatePackage();
        JSONObject update = new JSONObject(true);
        update.put("latestVersion", System.getProperty("jiuyuan.latestVersion", release.getString("latestVersion")));
        update.put("downloadUrl", mBaseUrl + "download/jiuyuan.apk");
        update.put("size", String.valueOf(apk.length));
        c.put("androidUpdate", update);
        JSONObject versionUpdate = new JSONObject(true);
        versionUpdate.put("forceUpdate", System.getProperty("jiuyuan.forceUpdate", release.getString("forceUpdate")));
        versionUpdate.put("versionUpdateTitle", release.getString("title"));
        versionUpdate.put("versionUpdateContent", release.getString("content"));
        c.put("versionUpdate", versionUpdate);
        c.put("shareContent", shareJson("玖元好物", "好物低价，邀请好友一起来逛", mBaseUrl + "static/app/share.html"));
        JSONArray nav = new JSONArray();
        String[] names = {"home", "category", "scan", "account", "cart"};
        for (int i = 0; i < names.length; i++) {
            JSONObject icon = new JSONObject(true);
            icon.put("index", i);
            icon.put("iconUrl", mBaseUrl + "img/nav-" + names[i] + ".png");
            icon.put("iconOnUrl", mBaseUrl + "img/nav-" + names[i] + "-on.png");
            nav.add(icon);
        }
        c.put("navConfig", nav);
        c.put("exchangeDescription", "扫描商品吊牌上的二维码或输入兑换码，可领取玖币");
        JSONObject oss = new JSONObject(true);
        oss.put("accessKeyId", "stand-in-key");
        oss.put("accessKeySecret", "stand-in-secret");
        oss.put("endPoint", mBaseUrl.substring(0, mBaseUrl.length() - 1));
        oss.put("imgService", mBaseUrl + BUCKET);
        oss.put("defaultBasePathName", BUCKET);
        c.put("ossInfo", oss);
        JSONObject qiyu = new JSONObject();
        qiyu.put("appKey", "stand-in-kf-key");
        c.put("qiyukfInfo", qiyu);
        c.put("cmbPayTips", "一网通银行卡支付，支持招行及他行借记卡");
        c.keySet().removeAll(configLeftOut);
        return c;
    }

    JSONObject userData(Account a) {
        JSONObject d = new JSONObject(true);
        d.put("user", userJson(a));
        d.put("yJJNumber", a.yjjNumber);
        d.put("phoneNumber", a.phone);
        d.put("userCoins", a.coins);
        d.put("favoriteCount", a.favorites.size());
        d.put("visitCount", a.history.size());
        int newCoinLog = 0;
        for (JSONObject log : a.coinLog) {
            newCoinLog += log.getIntValue("amount") > 0 ? 1 : 0;
        }
        d.put("newCoinLogNum", newCoinLog);
        d.put("commentCount", mShop.pendingComments(a));
        JSONObject invite = new JSONObject();
        invite.put("inviteCode", a.inviteCode);
        d.put("userInviteInfo", invite);
        d.put("orderNewStatusList", mShop.orderCounts(a));
        d.put("userOrderCountAll", mShop.orderCount(a));
        d.put("weiXinUnbindTips", "解绑后将无法使用该微信登录玖号" + a.yjjNumber);
        d.put("aboutCoinUrl", mBaseUrl + "static/app/aboutCoins.html");
        d.put("shareContent", shareJson("邀请你来玖元好物", "填写我的邀请码" + a.inviteCode + "，注册得玖币",
                mBaseUrl + "static/app/share.html?inviteCode=" + a.inviteCode));
        JSONObject help = new JSONObject(true);
        help.put("aboutUrl", mBaseUrl + "static/app/about.html");
        help.put("agreementlUrl", mBaseUrl + "static/app/agreement.html");
        help.put("helpUrl", mBaseUrl + "static/app/help.html");
        d.put("helpInfo", help);
        d.put("bindWeixin", a.unionId == null ? "" : a.wechatNickname);
        return d;
    }

    Shop shop() {
        return mShop;
    }
}
