// Stand-in for the SDK's backend server: a small in-memory HTTP server on 127.0.0.1 answering every endpoint the SDK calls.
package com.bigun.aesdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend the SDK reaches through {@code Constants.Host()}. Every answer is an HTTP 200 JSON envelope
 * {@code {"code":0,"message":"...","data":{...}}}; a refusal carries a non-zero code (1 = refused, 401 = token unknown,
 * 403 = sign mismatch) and a message. A signed call to a path the SDK does not call answers HTTP 404.
 *
 * <p>API: {@link #start(int)} (0 = any free port), {@link #url()}, {@link #stop()},
 * {@link #setRoute(int, int)} (the init answer's data.ql / data.qp; both 1 = the self-publish screens until set),
 * {@link #smsCode(String)} (last code sent to a number), {@link #orders()} (live orders by oid: keys oid, uid, kind
 * (game / hardcore / coin), price (as sent), fee (yuan, Double), product, productId, cpOrderId, payWay, status
 * (Integer: 1 unpaid, 3 closed, 4 complete when coupon and coins cover the price (the coupon's status
 * becomes 2, used); a TEST may put 2 = paid, the server never bills money), coupon, coins (platform coins used),
 * due (yuan left after coupon and coins), createdAt; paid coin orders add fee coins, paid game orders spend their coins),
 * {@link #errorReports()} (form fields of each crash report), {@code main(--port N --ql N --qp N)}.
 *
 * <p>Extra helpers: {@link #users()} (live accounts by uid: uid, name, password, mobile, realname, idNo, openId,
 * unionId, roles (list of the submitted role maps)); {@link #requests()} (every request received: ":method", ":path"
 * and its parameters, e.g. the devicelisten events); {@link #initData()} (live map merged over the init answer's data:
 * notice, servicePP..., avoidIndulge / forceAvoidIndulge (real name then asked after login / before paying));
 * {@link #heartBeatData()} (live map merged over the heart-beat data, e.g. a "lamp"); {@link #coupons()} and
 * {@link #gifts()} (the game's coupons {id, couponName, couponType (1 off a sum, 2/4 a rebate), discountValue, offValue,
 * feeLimit, endTime, gameName, status} and gifts {id, name, content}, empty until a test adds some).
 * Accounts, tokens and orders live as long as the server; SMS codes are printed on standard output.
 */
public final class StandInServer {

    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final String AES_KEY = "YOUR_AES_KEY_16B";
    static final int REFUSED = 1, NO_TOKEN = 401, BAD_SIGN = 403;
    /** Fields RequestMap adds to every request; the rest are the caller's. */
    static final Set<String> COMMON = new HashSet<>(Arrays.asList("_timestamp", "oaid", "gameVersion", "gameVersionName",
            "packageName", "deviceSupplier", "deviceBrand", "deviceModel", "deviceSn", "androidId", "imei", "os",
            "osVersion", "product", "manufacture", "sdkVersion", "__security"));

    private final HttpServer http;
    private final ExecutorService pool;
    private final SecureRandom random = new SecureRandom();
    private volatile int ql = 1, qp = 1;
    private int nextUid = 100000, nextOrder = 1, nextFile = 1;

    private final Map<String, Map<String, Object>> users = new ConcurrentHashMap<>();
    private final Map<String, String> logins = new ConcurrentHashMap<>();   // name or mobile -> uid
    private final Map<String, String> externals = new ConcurrentHashMap<>(); // "hardcoreName:openId" / "wx:unionId" -> uid
    private final Map<String, String> tokens = new ConcurrentHashMap<>();   // token -> uid
    private final Map<String, String[]> sms = new ConcurrentHashMap<>();    // mobile -> {code, purpose}
    private final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    private final List<Map<String, String>> errorReports = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Object> initData = new ConcurrentHashMap<>();
    private final Map<String, Object> heartBeatData = new ConcurrentHashMap<>();
    private final List<Map<String, Object>> coupons = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> gifts = new CopyOnWriteArrayList<>();
    private final Map<String, List<Map<String, Object>>> messages = new ConcurrentHashMap<>(); // uid -> chat
    private final Map<String, String> giftCodes = new ConcurrentHashMap<>();   // uid + ":" + giftId -> code
    private final Map<Integer, byte[]> files = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StandInServer start(int port) {
        try {
            return new StandInServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public void setRoute(int ql, int qp) {
        this.ql = ql;
        this.qp = qp;
    }

    public String smsCode(String mobile) {
        String[] sent = sms.get(mobile);
        return sent == null ? null : sent[0];
    }

    public Map<String, Map<String, Object>> orders() {
        return orders;
    }

    public List<Map<String, String>> errorReports() {
        return errorReports;
    }

    public Map<String, Map<String, Object>> users() {
        return users;
    }

    public List<Map<String, String>> requests() {
        return requests;
    }

    public Map<String, Object> initData() {
        return initData;
    }

    public Map<String, Object> heartBeatData() {
        return heartBeatData;
    }

    public List<Map<String, Object>> coupons() {
        return coupons;
    }

    public List<Map<String, Object>> gifts() {
        return gifts;
    }

    /** Forgets every token, as a backend whose sessions all ended: each call with a token then answers 401. */
    public void forgetTokens() {
        tokens.clear();
    }

    public static void main(String[] args) {
        int port = 18080, ql = 1, qp = 1;
        for (int i = 0; i + 1 < args.length; i += 2) {
            int v = Integer.parseInt(args[i + 1]);
            if (args[i].equals("--port")) port = v;
            else if (args[i].equals("--ql")) ql = v;
            else if (args[i].equals("--qp")) qp = v;
            else throw new IllegalArgumentException("unknown option " + args[i]);
        }
        StandInServer server = start(port);
        server.setRoute(ql, qp);
        System.out.println("stand-in server at " + server.url() + " (ql=" + ql + ", qp=" + qp + ")");
        try {
            Thread.currentThread().join();
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    // ---------------------------------------------------------------------------------------------- transport

    /** A refusal inside a 200 body. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One parsed request. */
    final class Call {
        final String method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final HttpExchange ex;
        byte[] image;

        Call(HttpExchange ex, String method, String path) {
            this.ex = ex;
            this.method = method;
            this.path = path;
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String need(String key) {
            String v = params.get(key);
            if (v == null || v.isEmpty()) throw new Refusal(REFUSED, "缺少参数 " + key);
            return v;
        }

        /** The account of the token header. */
        Map<String, Object> user() {
            String token = header("token");
            String uid = token == null ? null : tokens.get(token);
            if (uid == null) throw new Refusal(NO_TOKEN, "登录已失效，请重新登录");
            return users.get(uid);
        }

        /** The fields of the __security envelope. */
        Map<String, String> secret() {
            String s = params.get("__security");
            if (s == null || s.isEmpty()) throw new Refusal(REFUSED, "缺少参数 __security");
            try {
                Map<String, String> env = parseFlat(new String(Base64.getDecoder().decode(s), StandardCharsets.UTF_8));
                Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
                c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                        new IvParameterSpec(Base64.getDecoder().decode(env.get("iv"))));
                byte[] plain = c.doFinal(Base64.getDecoder().decode(env.get("value")));
                return parseFlat(new String(plain, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new Refusal(REFUSED, "__security 无法解密");
            }
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // the raw target, since java.net.URI reads a leading "//v2/..." as a host name
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/{2,}", "/");
            Call call = new Call(ex, ex.getRequestMethod(), path);
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), call.params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, call);
            }
            Map<String, String> seen = new LinkedHashMap<>();
            seen.put(":method", call.method);
            seen.put(":path", path);
            seen.putAll(call.params);
            requests.add(seen);

            if (path.startsWith("/pay/") || path.startsWith("/files/") || path.startsWith("/agreement")) {
                servePage(call);
                return;
            }
            Object data;
            int code = 0;
            String message = "ok";
            try {
                synchronized (this) {
                    data = route(call);
                }
            } catch (Refusal r) {
                code = r.code;
                message = r.getMessage();
                data = new LinkedHashMap<>();
            }
            if (data == NOT_FOUND) {
                send(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            String json = json(m("code", code, "message", message, "data", data));
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Pages opened outside the JSON API: the payment page, uploaded pictures, the agreements (the HT login's too). */
    private void servePage(Call call) throws IOException {
        String html;
        if (call.path.startsWith("/files/")) {
            byte[] file = files.get(Integer.parseInt(call.path.substring(7).replaceAll("\\D", "0")));
            if (file == null) {
                send(call.ex, 404, "text/plain", new byte[0]);
            } else {
                send(call.ex, 200, "image/jpeg", file);
            }
            return;
        } else if (call.path.startsWith("/agreement")) {
            String title = AGREEMENTS.get(call.path);
            if (title == null) {
                send(call.ex, 404, "text/plain", new byte[0]);
                return;
            }
            html = "<h3>" + title + "</h3><p>本服务为测试用的替身服务器。</p>";
        } else {
            Map<String, Object> order = orders.get(call.path.substring(5));
            if (order == null) {
                send(call.ex, 404, "text/plain", new byte[0]);
                return;
            }
            html = "<h3>订单 " + order.get("oid") + "</h3><p>" + escape(String.valueOf(order.get("product"))) + " ¥"
                    + order.get("fee") + "</p><p>" + (paid(order) ? "已支付" : "未支付") + "</p>";
        }
        send(call.ex, 200, "text/html; charset=utf-8",
                ("<html><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static final Object NOT_FOUND = new Object();
    private static final Map<String, String> AGREEMENTS = m("/agreement", "用户协议", "/agreement/user.html", "用户协议",
            "/agreement/privacy.html", "隐私政策", "/agreement/children.html", "儿童隐私保护");

    // ---------------------------------------------------------------------------------------------- endpoints

    private Object route(Call c) {
        String p = c.path;
        if (p.equals("/v2/common/error-report")) {          // CrashService, PublisherEx: plain form, no sign
            Map<String, String> report = new LinkedHashMap<>(c.params);
            errorReports.add(report);
            System.out.println("error report: " + report.get("error"));
            return m();
        }
        if (!p.startsWith("/v2/h5/")) checkSign(c);          // H5 calls are sent without a sign

        switch (p) {
            case "/v2/own/android/init":
            case "/v2/hardcore/android/init":
                return init(c);
            case "/v2/own/active":
            case "/v2/hardcore/active":
            case "/v2/server/devicelisten":
                return m();
            case "/v2/addons/normal-exit":                    // the token is sent only when there is one
                if (c.header("token") != null) c.user();
                return m();
            // ---- accounts
            case "/v2/hardcore/login": {
                String[] cert = (c.need("certificate") + "____").split("____", -1);
                String xtUid = part(cert, 1), xtToken = part(cert, 2);
                if (xtUid.isEmpty() || xtToken.isEmpty()) throw new Refusal(REFUSED, "登录凭证无效");
                return external(c.need("hardcoreName") + ":" + xtUid, part(cert, 3), part(cert, 4), null);
            }
            case "/v2/hardcore/login/openid":
                return external(c.need("hardcoreName") + ":" + c.need("openId"), "", "", null);
            case "/v2/own/user/login/wechat-unionid":
                return external("wx:" + c.need("unionId"), "", "", c.need("unionId"));
            case "/v2/own/user/login": {
                String uid = logins.get(c.need("name"));
                if (uid == null) throw new Refusal(REFUSED, "账号不存在");
                Map<String, Object> u = users.get(uid);
                if (!u.get("password").equals(password(c, "__password"))) throw new Refusal(REFUSED, "密码错误");
                return login(u, false);
            }
            case "/v2/own/user/login/auto": {
                Map<String, Object> u = c.user();
                if (!u.get("uid").equals(c.need("uid"))) throw new Refusal(NO_TOKEN, "登录已失效，请重新登录");
                return login(u, false);
            }
            case "/v2/own/user/register/name": {
                String name = c.need("name");
                if (logins.containsKey(name)) throw new Refusal(REFUSED, "用户名已存在");
                return login(account(name, password(c, "__password"), ""), true);
            }
            case "/v2/own/user/register/mobile": {
                String mobile = mobile(c);
                if (logins.containsKey(mobile)) throw new Refusal(REFUSED, "该手机号已注册");
                String password = password(c, "__password");
                checkCode(mobile, "register", c.need("code"));
                return login(account(mobile, password, mobile), true);
            }
            case "/v2/own/sms/register/send": {
                String mobile = mobile(c);
                if (logins.containsKey(mobile)) throw new Refusal(REFUSED, "该手机号已注册");
                return sendCode(mobile, "register");
            }
            case "/v2/own/sms/forgot-password/send": {
                String mobile = mobile(c);
                if (boundTo(mobile) == null) throw new Refusal(REFUSED, "该手机号未绑定账号");
                return sendCode(mobile, "reset");
            }
            case "/v2/own/user/password/reset-by-mobile": {
                String mobile = mobile(c);
                Map<String, Object> u = boundTo(mobile);
                if (u == null) throw new Refusal(REFUSED, "该手机号未绑定账号");
                String password = password(c, "__password");
                checkCode(mobile, "reset", c.need("code"));
                u.put("password", password);
                return m();
            }
            case "/v2/own/user/password/change": {
                Map<String, Object> u = c.user();
                Map<String, String> secret = c.secret();
                if (!u.get("password").equals(secret.get("__originalPassword"))) throw new Refusal(REFUSED, "原密码错误");
                String next = secret.get("__newPassword");
                if (next == null || next.isEmpty()) throw new Refusal(REFUSED, "新密码不能为空");
                u.put("password", next);
                return m();
            }
            case "/v2/own/user/bind-mobile/send": {
                Map<String, Object> u = c.user();
                String mobile = mobile(c);
                String owner = logins.get(mobile);
                if (owner != null && !owner.equals(u.get("uid"))) throw new Refusal(REFUSED, "该手机号已绑定其他账号");
                return sendCode(mobile, "bind");
            }
            case "/v2/own/user/bind-mobile": {
                Map<String, Object> u = c.user();
                String mobile = mobile(c);
                String owner = logins.get(mobile);
                if (owner != null && !owner.equals(u.get("uid"))) throw new Refusal(REFUSED, "该手机号已绑定其他账号");
                checkCode(mobile, "bind", c.need("code"));
                if (!str(u.get("mobile")).isEmpty()) logins.remove((String) u.get("mobile"));
                u.put("mobile", mobile);
                logins.put(mobile, (String) u.get("uid"));
                return m();
            }
            case "/v2/own/user/info/update": {
                Map<String, Object> u = c.user();
                if (!str(u.get("idNo")).isEmpty()) throw new Refusal(REFUSED, "已完成实名认证");
                String name = c.need("realname"), idNo = c.need("idNo").toUpperCase();
                if (birth(idNo) == null) throw new Refusal(REFUSED, "身份证号码格式不正确");
                u.put("realname", name);
                u.put("idNo", idNo);
                return m();
            }
            case "/v2/own/user/heart-beat": {
                Map<String, Object> u = c.user();
                Map<String, Object> data = m("interval", 60, "showIdentify", showIdentify(u),
                        "lamp", m("id", 0, "title", "", "content", "", "positionWidth", "0.8", "positionTop", "0.15",
                                "textColor", "#ffffff", "backgroundColor", "#75000000", "isShow", false, "endTime", 0,
                                "whiteUserList", false),
                        "showMinorLoginNotice", m("showMinorNotice", minor(u) ? 1 : 0, "limitTime", 0),
                        "showMinorForbiddenNotice", m("showForbiddenNotice", 0, "forbiddenStart", 0, "forbiddenEnd", 0));
                data.putAll(heartBeatData);
                return data;
            }
            case "/v2/own/role-info": {
                Map<String, Object> u = c.user();
                Map<String, String> role = own(c.params);
                @SuppressWarnings("unchecked")
                List<Map<String, String>> roles = (List<Map<String, String>>) u.get("roles");
                roles.removeIf(r -> str(r.get("roleId")).equals(str(role.get("roleId")))
                        && str(r.get("serverId")).equals(str(role.get("serverId"))));
                roles.add(role);
                return m();
            }
            // ---- payment
            case "/v2/hardcore/payment": {
                Map<String, Object> u = c.user();
                double fen = amount(c.need("price"));
                Map<String, Object> o = order(u, "hardcore", c, fen / 100);
                return payAnswer(o);
            }
            case "/v2/own/payment/generate":
                return payAnswer(generate(c));
            case "/v2/own/payment/order/continuepay": {
                Map<String, Object> o = ownOrder(c);
                if (!o.get("status").equals(1)) throw new Refusal(REFUSED, paid(o) ? "订单已支付" : "订单已关闭");
                return payAnswer(o);
            }
            case "/v2/own/payment/order/close": {
                Map<String, Object> o = ownOrder(c);
                if (paid(o)) throw new Refusal(REFUSED, "订单已支付");
                o.put("status", 3);
                return m();
            }
            case "/v2/own/payment/order/status": {
                Map<String, Object> o = ownOrder(c);
                return m("oid", o.get("oid"), "status", o.get("status"));
            }
            case "/v2/own/user/orders":
                return orderPage(c);
            case "/v2/own/payment/payway-list":
                c.user();
                amount(c.need("price"));
                return m("alipay", true, "wechat", true, "wechat_merchat", false);
            case "/v2/platfromcoin/query":
                return m("total_count", coins((String) c.user().get("uid")));
            case "/v2/platfromcoin/generate": {
                Map<String, Object> u = c.user();
                double fen = amount(c.need("fee"));
                if (fen % 100 != 0) throw new Refusal(REFUSED, "平台币须按整数购买");
                c.need("payWay");
                c.params.put("productName", (int) (fen / 100) + "平台币");
                return payAnswer(order(u, "coin", c, fen / 100));
            }
            case "/v2/own/coupon/onpay/list": {
                c.user();
                double fee = amount(c.need("fee"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> coupon : coupons) {
                    if (num(coupon(coupon).get("status")) != 1) continue;
                    Map<String, Object> item = coupon(coupon);
                    item.put("isCouponActived", fee >= num(coupon.get("feeLimit")) ? 1 : 0);
                    item.put("couponFee", (int) Math.round(afterCoupon(coupon, fee)));
                    list.add(item);
                }
                return m("coupons", list);
            }
            // ---- user centre (H5 header: token, no sign)
            case "/v2/h5/coupon/list": {
                c.user();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> coupon : coupons) list.add(coupon(coupon));
                return m("data", list);
            }
            case "/v2/h5/gift/list": {
                String uid = (String) c.user().get("uid");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> gift : gifts) {
                    String code = giftCodes.get(uid + ":" + gift.get("id"));
                    Map<String, Object> item = m("id", num(gift.get("id")), "name", str(gift.get("name")),
                            "content", str(gift.get("content")));
                    item.put("status", code == null ? 1 : 2);
                    item.put("userCode", code == null ? "" : code);
                    list.add(item);
                }
                return m("data", list);
            }
            case "/v2/h5/gift/deliver": {
                String uid = (String) c.user().get("uid");
                String giftId = c.need("giftId");
                if (gifts.stream().noneMatch(g -> String.valueOf(g.get("id")).equals(giftId)))
                    throw new Refusal(REFUSED, "礼包不存在");
                return m("code", giftCodes.computeIfAbsent(uid + ":" + giftId, k -> "G" + giftId + "-" + hex(4).toUpperCase()));
            }
            case "/v2/own/cs-message/list": {                 // newest first
                List<Map<String, Object>> chat = new ArrayList<>(chat(c.user()));
                Collections.reverse(chat);
                int page = page(c), size = 20, from = Math.min((page - 1) * size, chat.size());
                List<Map<String, Object>> slice = new ArrayList<>(chat.subList(from, Math.min(from + size, chat.size())));
                return m("data", slice, "currentPage", page, "nextPageUrl",
                        from + size < chat.size() ? url() + "/v2/own/cs-message/list?page=" + (page + 1) : "");
            }
            case "/v2/own/cs-message/send-text":
                chat(c.user()).add(m("type", 1, "content", c.need("content"), "from", 1));
                return m();
            case "/v2/own/cs-message/send-image": {
                List<Map<String, Object>> chat = chat(c.user());
                if (c.image == null || c.image.length == 0) throw new Refusal(REFUSED, "缺少图片");
                int id = nextFile++;
                files.put(id, c.image);
                System.out.println("customer-service picture from " + c.user().get("uid") + ": " + url() + "/files/" + id
                        + " (" + c.image.length + " bytes)");
                chat.add(m("type", 2, "content", url() + "/files/" + id, "from", 1));
                return m();
            }
            default:
                return NOT_FOUND;
        }
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> init(Call c) {
        Map<String, Object> data = m("notice", "", "loginWay", 1, "ql", ql, "qp", qp,
                "package", m("appId", "", "shareUrl", "", "description", "", "url", "", "md5", "", "size", 0L,
                        "versionName", str(c.params.get("gameVersionName")), "forceUpdate", 0,
                        "versionCode", (int) amount(c.params.getOrDefault("gameVersion", "1"))),
                "channelPlugins", new ArrayList<>(),
                "stats", m("disableReyun", true, "disableToutiao", true, "disableGdt", true, "disableKuaishou", true,
                        "kuaishouAppChannel", "1234567"),
                "userProtocalUrl", url() + "/agreement", "avoidIndulge", 0, "forceAvoidIndulge", 0);
        for (String k : new String[]{"reyunAppkey", "toutiaoAppName", "toutiaoAppId", "toutiaoAppkey",
                "gdtUserActionSetId", "gdtAppSecretKey", "gdtAccessToken", "gdtAccountId", "kuaishouAppId", "kuaishouAppName"})
            ((Map<String, Object>) data.get("stats")).put(k, "");
        for (String k : new String[]{"servicePP", "servicePPName", "servicePPUrl", "gamePPGroup", "gamePPGroupUrl",
                "wPublicAccount", "wPublicAccountName", "weiboName", "weiboUid", "weiboUrl"}) data.put(k, "");
        data.putAll(initData);
        return data;
    }

    /** RequestMap's sign: md5 of the sorted body "k=v&..." plus the sign key. */
    private void checkSign(Call c) {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(c.params).entrySet()) {
            if (s.length() > 0) s.append('&');
            s.append(e.getKey()).append('=').append(e.getValue());
        }
        String sign = c.header("sign");
        if (sign == null || !sign.equalsIgnoreCase(md5(s + SIGN_KEY))) throw new Refusal(BAD_SIGN, "签名错误");
    }

    // ---------------------------------------------------------------------------------------------- accounts

    private Map<String, Object> account(String name, String password, String mobile) {
        if (password == null || password.isEmpty()) throw new Refusal(REFUSED, "密码不能为空");
        String uid = String.valueOf(++nextUid);
        if (name == null) name = logins.containsKey("HT" + uid) ? "HT" + uid + "_" + hex(2) : "HT" + uid;
        Map<String, Object> u = new ConcurrentHashMap<>(m("uid", uid, "name", name, "password", password,
                "mobile", mobile, "realname", "", "idNo", "", "openId", "", "unionId", "",
                "roles", new CopyOnWriteArrayList<Map<String, String>>()));
        users.put(uid, u);
        logins.put(name, uid);
        if (!mobile.isEmpty()) logins.put(mobile, uid);
        return u;
    }

    /** A login through another account system (hardcore channel, open id, wechat): the account is made on first use. */
    private Map<String, Object> external(String key, String idNo, String realname, String unionId) {
        String uid = externals.get(key);
        boolean created = uid == null;
        Map<String, Object> u;
        if (created) {
            u = account(null, hex(4), "");
            u.put("openId", key.substring(key.indexOf(':') + 1));
            if (unionId != null) u.put("unionId", unionId);
            externals.put(key, (String) u.get("uid"));
        } else {
            u = users.get(uid);
        }
        if (str(u.get("idNo")).isEmpty() && birth(idNo.toUpperCase()) != null && !realname.isEmpty()) {
            u.put("idNo", idNo.toUpperCase());
            u.put("realname", realname);
        }
        return login(u, created);
    }

    private Map<String, Object> login(Map<String, Object> u, boolean created) {
        String token = hex(16);
        tokens.put(token, (String) u.get("uid"));
        boolean minor = minor(u);
        Map<String, Object> user = m("uid", u.get("uid"), "name", u.get("name"), "password", u.get("password"),
                "mobile", u.get("mobile"), "realname", !str(u.get("idNo")).isEmpty(), "idNo", u.get("idNo"),
                "payment", minor ? 1 : 0, "open_id", u.get("openId"), "isRegister", created ? 1 : 0,
                "unionId", u.get("unionId"), "wechatUser", !str(u.get("unionId")).isEmpty(),
                "showDownload", false, "migrate", false, "showIdentify", showIdentify(u),
                "showMinorLoginNotice", m("showMinorNotice", minor ? 1 : 0, "limitTime", 0),
                "showMinorForbiddenNotice", m("showForbiddenNotice", 0, "forbiddenStart", 0, "forbiddenEnd", 0));
        return m("token", token, "user", user, "wechatUserInfo", m("nickname", u.get("name"), "headimgurl", ""));
    }

    /** 0 = no real name asked, 1 = asked, 2 = forced (init settings avoidIndulge / forceAvoidIndulge). */
    private int showIdentify(Map<String, Object> u) {
        if (!str(u.get("idNo")).isEmpty()) return 0;
        if (num(initData.get("forceAvoidIndulge")) != 0) return 2;
        return num(initData.get("avoidIndulge")) != 0 ? 1 : 0;
    }

    private String password(Call c, String key) {
        String password = c.secret().get(key);
        if (password == null || password.isEmpty()) throw new Refusal(REFUSED, "密码不能为空");
        return password;
    }

    private static String mobile(Call c) {
        String mobile = c.need("mobile");
        if (!mobile.matches("1\\d{10}")) throw new Refusal(REFUSED, "手机号格式不正确");
        return mobile;
    }

    /** The account a mobile is bound to (also its login name then). */
    private Map<String, Object> boundTo(String mobile) {
        String uid = logins.get(mobile);
        Map<String, Object> u = uid == null ? null : users.get(uid);
        return u != null && mobile.equals(u.get("mobile")) ? u : null;
    }

    private Map<String, Object> sendCode(String mobile, String purpose) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile, new String[]{code, purpose});
        System.out.println("SMS to " + mobile + " (" + purpose + "): " + code);
        return m();
    }

    private void checkCode(String mobile, String purpose, String code) {
        String[] sent = sms.get(mobile);
        if (sent == null || !sent[1].equals(purpose) || !sent[0].equals(code)) throw new Refusal(REFUSED, "验证码错误");
        sms.remove(mobile);
    }

    /** Birth date yyyyMMdd of an 18-character id number, or null when the number is malformed. */
    private static Date birth(String idNo) {
        if (idNo == null || !idNo.matches("\\d{17}[\\dX]")) return null;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            Date d = f.parse(idNo.substring(6, 14));
            return d.after(new Date()) ? null : d;
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean minor(Map<String, Object> u) {
        Date birth = birth(str(u.get("idNo")));
        if (birth == null) return false;
        String adult = String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(birth)) + 18)
                + new SimpleDateFormat("MMdd").format(birth);
        return adult.compareTo(new SimpleDateFormat("yyyyMMdd").format(new Date())) > 0;
    }

    private List<Map<String, Object>> chat(Map<String, Object> u) {
        return messages.computeIfAbsent((String) u.get("uid"), k -> new CopyOnWriteArrayList<>());
    }

    // ---------------------------------------------------------------------------------------------- orders

    private Map<String, Object> generate(Call c) {
        Map<String, Object> u = c.user();
        double fee = amount(c.need("price"));
        c.need("payWay");
        if (showIdentify(u) != 0) throw new Refusal(REFUSED, "IDENTIFY");
        double due = fee;
        String coupon = c.params.get("coupon");
        Map<String, Object> found = null;
        if (coupon != null) {
            for (Map<String, Object> k : coupons) if (String.valueOf(k.get("id")).equals(coupon)) found = k;
            if (found == null || num(coupon(found).get("status")) != 1 || fee < num(found.get("feeLimit")))
                throw new Refusal(REFUSED, "优惠券不可用");
            due = afterCoupon(found, fee);
        }
        int coins = (int) amount(c.params.getOrDefault("platfrom_coin", "0"));
        if (coins > coins((String) u.get("uid"))) throw new Refusal(REFUSED, "平台币余额不足");
        Map<String, Object> o = order(u, "game", c, fee);
        o.put("due", Math.max(0, due - coins));
        if (coupon != null) o.put("coupon", coupon);
        o.put("coins", coins);
        if (due - coins <= 0) {                                      // no money due: nothing is billed
            o.put("status", 4);
            if (found != null) found.put("status", 2);
        }
        return o;
    }

    private Map<String, Object> order(Map<String, Object> u, String kind, Call c, double fee) {
        if (fee <= 0) throw new Refusal(REFUSED, "金额无效");
        String oid = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        Map<String, Object> o = new ConcurrentHashMap<>(m("oid", oid, "uid", u.get("uid"), "kind", kind,
                "price", c.params.get("price") != null ? c.params.get("price") : c.params.get("fee"), "fee", fee,
                "product", first(c, "productName", "product_name", "productId", "product_id"),
                "productId", first(c, "productId", "product_id"), "cpOrderId", first(c, "orderId", "order_id"),
                "notifyUrl", first(c, "notifyUrl", "notify_url"), "ext", first(c, "extension", "ext"),
                "payWay", str(c.params.get("payWay")), "status", 1, "coins", 0,
                "gameName", str(c.params.get("packageName")),
                "createdAt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
        orders.put(oid, o);
        return o;
    }

    private Map<String, Object> ownOrder(Call c) {
        Map<String, Object> u = c.user();
        Map<String, Object> o = orders.get(c.need("oid"));
        if (o == null || !o.get("uid").equals(u.get("uid"))) throw new Refusal(REFUSED, "订单不存在");
        return o;
    }

    private Map<String, Object> payAnswer(Map<String, Object> o) {
        String url = url() + "/pay/" + o.get("oid");
        return m("oid", o.get("oid"), "url", url, "host", url(), "switchPay", 1,
                "__security", encrypt("{\"__url\":\"" + url + "\"}"),
                "info", m("uid", o.get("uid"), "attach", o.get("ext"), "notify_url", o.get("notifyUrl"),
                        "productId", o.get("productId"), "state", o.get("status")));
    }

    private Map<String, Object> orderPage(Call c) {
        String uid = (String) c.user().get("uid");
        List<Map<String, Object>> mine = new ArrayList<>();
        synchronized (orders) {
            for (Map<String, Object> o : orders.values()) if (o.get("uid").equals(uid)) mine.add(0, o);
        }
        int page = page(c), size = 10, last = Math.max(1, (mine.size() + size - 1) / size);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : mine.subList(Math.min((page - 1) * size, mine.size()), Math.min(page * size, mine.size()))) {
            list.add(m("oid", o.get("oid"), "status", o.get("status"), "fee", o.get("fee"),
                    "feePaied", paid(o) ? o.get("fee") : 0, "createdAt", o.get("createdAt"),
                    "gameName", o.get("gameName"), "product", o.get("product")));
        }
        return m("data", list, "currentPage", page, "lastPage", last,
                "nextPageUrl", page < last ? url() + "/v2/own/user/orders?page=" + (page + 1) : "");
    }

    /** Platform coins: those an operator credited (the account's "coins"), those bought by paid coin orders, less those
     * paid game orders spent. */
    private int coins(String uid) {
        int total = num(users.get(uid).get("coins"));
        synchronized (orders) {
            for (Map<String, Object> o : orders.values()) {
                if (!o.get("uid").equals(uid) || !paid(o)) continue;
                if (o.get("kind").equals("coin")) total += (int) Math.round((Double) o.get("fee"));
                else total -= num(o.get("coins"));
            }
        }
        return total;
    }

    private static boolean paid(Map<String, Object> o) {
        int s = num(o.get("status"));
        return s == 2 || s == 4 || s == 5 || s == 6;
    }

    /** A coupon as the client casts it: every number an Integer, every text a String. */
    private static Map<String, Object> coupon(Map<String, Object> k) {
        Map<String, Object> item = m("id", num(k.get("id")), "couponName", str(k.get("couponName")),
                "couponType", k.containsKey("couponType") ? num(k.get("couponType")) : 1,
                "discountValue", num(k.get("discountValue")), "offValue", num(k.get("offValue")),
                "feeLimit", num(k.get("feeLimit")), "endTime", str(k.get("endTime")), "gameName", str(k.get("gameName")),
                "status", k.containsKey("status") ? num(k.get("status")) : 1);
        return item;
    }

    private static double afterCoupon(Map<String, Object> coupon, double fee) {
        if (num(coupon.get("couponType")) == 1) return Math.max(0, fee - num(coupon.get("discountValue")));
        return fee * num(coupon.get("offValue")) / 100.0;
    }

    // ---------------------------------------------------------------------------------------------- helpers

    private static String part(String[] parts, int i) {
        return i < parts.length && !parts[i].equals("null") ? parts[i] : "";
    }

    private static String first(Call c, String... keys) {
        for (String k : keys) if (c.params.get(k) != null) return c.params.get(k);
        return "";
    }

    /** The caller's fields, without the ones RequestMap adds to every request. */
    private static Map<String, String> own(Map<String, String> params) {
        Map<String, String> own = new LinkedHashMap<>(params);
        own.keySet().removeAll(COMMON);
        return own;
    }

    private static int page(Call c) {
        return Math.max(1, (int) amount(c.params.getOrDefault("page", "1")));
    }

    private static double amount(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "数值无效: " + s);
        }
    }

    private static int num(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : (int) Double.parseDouble(o.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The __security envelope HttpPlugin reads: Base64 of {"iv":b64(hex iv),"value":b64(AES/CBC/PKCS5)}. */
    private String encrypt(String plain) {
        try {
            String iv = hex(8);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.US_ASCII)));
            Base64.Encoder b64 = Base64.getEncoder();
            String env = "{\"iv\":\"" + b64.encodeToString(iv.getBytes(StandardCharsets.US_ASCII)) + "\",\"value\":\""
                    + b64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8))) + "\"}";
            return b64.encodeToString(env.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    static <K, V> Map<K, V> m(Object... kv) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return (Map<K, V>) map;
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data: text parts become parameters, the part named "image" the uploaded picture. */
    static void parseMultipart(byte[] body, String type, Call into) {
        String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) into.image = bytes;
            else into.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** A flat JSON object of string values. */
    static Map<String, String> parseFlat(String s) {
        Map<String, String> map = new LinkedHashMap<>();
        int i = s.indexOf('{') + 1;
        while (true) {
            i = s.indexOf('"', i);
            if (i < 0) return map;
            StringBuilder key = new StringBuilder(), value = new StringBuilder();
            i = readString(s, i, key);
            i = s.indexOf('"', s.indexOf(':', i));
            if (i < 0) throw new IllegalArgumentException("bad json");
            i = readString(s, i, value);
            map.put(key.toString(), value.toString());
        }
    }

    private static int readString(String s, int i, StringBuilder out) {
        for (i++; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (ch == '"') return i + 1;
            if (ch == '\\' && i + 1 < s.length() && "\"\\/".indexOf(s.charAt(i + 1)) >= 0) ch = s.charAt(++i);
            out.append(ch);
        }
        throw new IllegalArgumentException("unterminated string");
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        json(sb, v);
        return sb.toString();
    }

    private static void json(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                json(sb, String.valueOf(e.getKey()));
                sb.append(':');
                json(sb, e.getValue());
            }
            sb.append('}');
        } else if (v instanceof Iterable) {
            sb.append('[');
            boolean first = true;
            for (Object o : (Iterable<?>) v) {
                if (!first) sb.append(',');
                first = false;
                json(sb, o);
            }
            sb.append(']');
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else {
            sb.append('"');
            for (char ch : v.toString().toCharArray()) {
                if (ch == '"' || ch == '\\') sb.append('\\').append(ch);
                else if (ch < 0x20) sb.append(String.format("\\u%04x", (int) ch));
                else sb.append(ch);
            }
            sb.append('"');
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;");
    }
}
