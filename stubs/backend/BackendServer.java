// Stand-in for the app's backend (the "klcfApi" server), which can't be had: a small working server in
// the same process, on 127.0.0.1 and a free port, with its state in memory. The start (AppDriver) and the
// tests start it and point the app at it through the system property "api.base.url".
//
// Protocol (what DataManager/ParamsManager send and the app's ResponseConverterFactory reads):
//  - POST klcfApi/receive, a JSON object of strings (or multipart/form-data for DebitCard_addCard and
//    Pay_signImage); "route" = "<Module>_<action>" names the call, "lkey" is the session key that
//    Login_login / Login_wxLogin hand out. Every route but the public ones below needs a live session.
//  - POST klsystem/index/App/terminalSign and .../posPay: the JSON DES-encrypted (DesUtil.KEY), Base64.
//    terminalSign hands a merchant with a bound reader fresh 3DES keys (the master key under
//    ApiConstants.TRANS_KEY); posPay pays a card order once, with track 2 matching the card number.
//  - h5/merchant.html?userNo=..: the merchant-info web form (GET shows it, POST sends it).
//  - Reply: {"respCode":"0000","respMsg":..,"respData":..}; "1001" = no or dead session; "1000" = any other
//    refusal, respMsg saying why (the app shows it).
//  - Passwords arrive as MD5 hex; SMS codes are 6 digits, valid 5 minutes, printed to the console (the SMS
//    gateway) and readable through lastCode(mobile).
//  - GET download/app-VERSION.apk: the app version on offer (release(), or -Dbackend.release=VERSION[,force]),
//    which User_versionInfo names; without one User_versionInfo answers no data.
//  - rsaData (card payments handed to the cashier SDK): Base64 of a JSON object
//    {"orderNo","amount","optCode","notifyUrl"} with optCode P00001 for a collection and M00001 for binding a reader.
//  - POST cashier/notify, form param = the cashier's Base64 callback {"retCode":"0000","orderId","amount",..}: the
//    cashier platform tells that the order is paid (notifyUrl); a swipe's coupon and points are spent then.
//
// Seeded: one onboarded merchant (DEMO_MOBILE / DEMO_PASSWORD; two settlement cards, a delivery address and
// the shipped order of its reader), one new account (FRESH_MOBILE, same password) for the start to open a
// merchant with, one opened merchant with no reader bound and the fee unpaid (READY_MOBILE, same password), the banks, areas, reader models, rates,
// the home feed and the mine menu. A new account starts unverified and is moved on by the verify, card
// and reader calls.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BackendServer {
    public static final String DEMO_MOBILE = "13800000000";
    public static final String DEMO_PASSWORD = "abc12345";
    public static final String FRESH_MOBILE = "13900000000";
    public static final String READY_MOBILE = "13600000000";
    static final String OK = "0000", FAIL = "1000", NO_SESSION = "1001";
    private static final String DES_KEY = "KLCFDES8";
    /** The transport key the reader's master key travels under (ApiConstants.TRANS_KEY). */
    private static final byte[] TRANS_KEY = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xAB, (byte) 0xCD, (byte) 0xEF,
            (byte) 0xFE, (byte) 0xDC, (byte) 0xBA, (byte) 0x98, 0x76, 0x54, 0x32, 0x10};
    private static final long CODE_LIFE = 5 * 60 * 1000;
    /** The ad name the home screen reports once it has offered to link WeChat (Home_adread). */
    static final String WX_RELATION = "微信关联弹框";
    /** The face score a real-name check must reach. */
    private static final String PASS_MARK = "80";
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "User_versionInfo", "Home_getHomeBanner", "User_getJumpApp", "Home_getUserData", "Home_getCardList",
            "Home_getHomeNotice", "Lkl_getPolicyContent", "Pos_getAreaJson", "Login_getRegistCode", "Login_regist",
            "Login_login", "Login_wxRegist", "Login_wxLogin", "Login_getCode", "Login_checkCode", "Login_resetPassword"));

    private static BackendServer running;

    /** Starts the stand-in once per process and gives its base URL (ending in "/"). */
    public static synchronized String start() {
        if (running == null) {
            try {
                running = new BackendServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return running.baseUrl;
    }

    public static BackendServer get() {
        start();
        return running;
    }

    // ---- state ----
    static class Account {
        String mobile, pwd, userNo, name = "", idno = "", openid, unionid, wxName;
        String verifyStatus = "0", mccSta = "0", isMainCard = "0", lklStatus = "0", isActivate = "0", posNo = "0", posName = "电签POS";
        // the identity service's score for a face check (faceCheck; -Dbackend.face=SCORE at the start): below PASS_MARK goes to manual review
        String faceScore = System.getProperty("backend.face", "").isEmpty() ? "92" : System.getProperty("backend.face");
        boolean policyAgreed, firstDeviceTaken, faceByWeb, cancelChecked;
        long resetAllowedUntil;
        int points;
        Map<String, String> address;
        final List<Map<String, String>> cards = new ArrayList<>();
        final List<Map<String, Object>> scores = new ArrayList<>();
        final List<Map<String, Object>> coupons = new ArrayList<>();
        final Map<String, String> apps = new LinkedHashMap<>();
        final List<String> readNotices = new ArrayList<>();
        final List<Map<String, Object>> notices = new ArrayList<>();
    }

    static class Order {
        String orderNo, kind, amount, posId, status = "0", express, waybill, time, couponId;
        int number, integral;
        Account owner;
    }

    final String baseUrl;
    final Map<String, Account> accounts = new ConcurrentHashMap<>();
    final Map<String, Account> sessions = new ConcurrentHashMap<>();
    final Map<String, String[]> codes = new ConcurrentHashMap<>();
    final Map<String, Order> orders = new ConcurrentHashMap<>();
    final Map<String, Integer> clicks = new ConcurrentHashMap<>();
    /** The app version on offer (User_versionInfo) and its .apk, served under download/; none at first. */
    private volatile Map<String, Object> release;
    private volatile byte[] releaseFile;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();
    private int sequence = 1000;

    static final String[][] BANKS = {{"中国工商银行", "ICBC", "622202"}, {"中国建设银行", "CCB", "621700"},
            {"中国农业银行", "ABC", "622848"}, {"中国银行", "BOC", "621661"}, {"招商银行", "CMB", "622588"},
            {"交通银行", "BOCOM", "622262"}, {"中国邮政储蓄银行", "PSBC", "621799"}};
    static final String[][] CREDIT_BINS = {{"中国工商银行", "ICBC", "625965"}, {"招商银行", "CMB", "622575"}};
    static final String[] BRANCH_PLACES = {"杭州西湖支行", "杭州滨江支行", "北京海淀支行", "上海浦东支行"};
    static final String[][] AREAS = {{"浙江省", "杭州市", "西湖区,滨江区,上城区", "宁波市", "海曙区,鄞州区"},
            {"北京市", "北京市", "海淀区,朝阳区,东城区"}, {"上海市", "上海市", "浦东新区,徐汇区"}};
    static final String[][] DEVICES = {{"1", "99.00", "电签POS"}, {"2", "199.00", "蓝牙POS"}};

    private BackendServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Account demo = newAccount(DEMO_MOBILE, md5(DEMO_PASSWORD));
        demo.name = "张三";
        demo.idno = "330106199001011234";
        demo.verifyStatus = "3";
        demo.mccSta = "1";
        demo.lklStatus = "1";
        demo.isActivate = "1";
        demo.posNo = "K0000001";
        demo.policyAgreed = true;
        demo.firstDeviceTaken = true;
        demo.readNotices.add(WX_RELATION);
        addCard(demo, "6222021234567890", "中国工商银行", "ICBC");
        addCard(demo, "6217001234567891", "中国建设银行", "CCB");
        demo.address = new LinkedHashMap<>(Map.of("name", "张三", "mobile", DEMO_MOBILE, "prov", "浙江省", "city", "杭州市",
                "area", "西湖区", "address", "文三路100号"));
        deviceOrder(demo, Map.of("posId", "1", "num", "1"), 0).status = "1";
        addPoints(demo, "交易奖励", 1200);
        addPoints(demo, "签到奖励", 100);
        addPoints(demo, "积分抵扣手续费", -100);
        demo.coupons.add(map("id", nextNo("C"), "title", "刷卡立减券", "amount", "10.00", "content", "刷卡满500元可用",
                "expire", "2099-12-31", "rule", Collections.singletonList("单笔刷卡满500元可用"), "used", true));
        demo.coupons.add(map("id", nextNo("C"), "title", "春节刷卡券", "amount", "8.00", "content", "刷卡满200元可用",
                "expire", "2020-02-01", "rule", Arrays.asList("单笔刷卡满200元可用", "不与积分抵扣同享"), "used", false));
        publishNotice(DEMO_MOBILE, "系统公告", "6月1日 23:00 至 24:00 系统升级，期间暂停收款服务。");
        // -Dbackend.release=VERSION[,force] starts with that version on offer
        String[] offered = System.getProperty("backend.release", "").split(",");
        if (!offered[0].isEmpty()) {
            release(offered[0], offered.length > 1 && "force".equals(offered[1]));
        }
        newAccount(FRESH_MOBILE, md5(DEMO_PASSWORD));
        Account ready = newAccount(READY_MOBILE, md5(DEMO_PASSWORD));
        ready.name = "李四";
        ready.idno = "330106199202022345";
        ready.verifyStatus = "3";
        ready.mccSta = "1";
        ready.policyAgreed = true;
        ready.readNotices.add(WX_RELATION);
        addCard(ready, "6222029876543210", "中国工商银行", "ICBC");
    }

    /** Publishes a notice (what the operator does); the account's next home start shows the newest one, once. */
    public void publishNotice(String mobile, String title, String content) {
        accounts.get(mobile).notices.add(map("title", title, "content", content, "btn_note", "我知道了",
                "btn_url", baseUrl + "h5/notice.html", "pic", baseUrl + "img/notice.png", "pic_url", baseUrl + "h5/notice.html"));
    }

    /** How often the home feed's card was clicked (what Home_recordCardLog counts). */
    public int clicks(String cardId) {
        return clicks.getOrDefault(cardId, 0);
    }

    /** The last SMS code sent to that mobile (what the user reads on the phone). */
    public String lastCode(String mobile) {
        String[] code = codes.get(mobile);
        return code == null ? null : code[0];
    }

    /** Offers a new app version (force: it can't be skipped), or none with a null version. */
    public void release(String version, boolean force) {
        releaseFile = version == null ? null : ("app release " + version).getBytes(StandardCharsets.UTF_8);
        release = version == null ? null : map("explain", "发现新版本 " + version, "force", force ? "1" : "0",
                "link", baseUrl + "download/app-" + version + ".apk");
    }

    /** Marks an order paid (what the payment channel tells the backend); an activation fee activates. */
    public void markPaid(String orderNo) {
        Order order = orders.get(orderNo);
        if (order != null && "0".equals(order.status)) {
            order.status = "1";
            order.owner.coupons.stream().filter(c -> c.get("id").equals(order.couponId)).forEach(c -> c.put("used", true));
            if (order.integral > 0) {
                addPoints(order.owner, "刷卡抵扣", -Math.min(order.integral, order.owner.points));
            }
            if ("fee".equals(order.kind)) {
                order.owner.isActivate = "1";
            }
        }
    }

    // ---- http ----
    private void handle(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().contains("/img/")) {
            image(ex);
            return;
        }
        String asked = ex.getRequestURI().getPath();
        if (asked.startsWith("/download/")) {
            Map<String, Object> offered = release;
            byte[] file = releaseFile;
            boolean found = offered != null && file != null && ((String) offered.get("link")).endsWith(asked);
            ex.sendResponseHeaders(found ? 200 : 404, found ? file.length : -1);
            try (OutputStream os = ex.getResponseBody()) {
                if (found) {
                    os.write(file);
                }
            }
            return;
        }
        if (asked.endsWith("cashier/notify")) {
            String param = java.net.URLDecoder.decode(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).replaceFirst("^param=", ""), "UTF-8");
            JsonObject paid = new JsonParser().parse(new String(Base64.getDecoder().decode(param), StandardCharsets.UTF_8)).getAsJsonObject();
            Order order = orders.get(paid.get("orderId").getAsString());
            if ("0000".equals(paid.get("retCode").getAsString()) && order != null && order.amount.equals(paid.get("amount").getAsString())) {
                markPaid(order.orderNo);
            }
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        if (ex.getRequestURI().getPath().endsWith("h5/merchant.html")) {
            merchantPage(ex);
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            byte[] body = read(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Object data;
            if (path.endsWith("klcfApi/receive")) {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                data = call(type != null && type.startsWith("multipart/") ? multipart(body, type) : json(new String(body, StandardCharsets.UTF_8)));
            } else if (path.endsWith("App/terminalSign") || path.endsWith("App/posPay")) {
                data = reader(path.endsWith("terminalSign"), json(des(new String(body, StandardCharsets.UTF_8).trim())));
            } else {
                throw new Fail(FAIL, "接口不存在");
            }
            reply.put("respCode", OK);
            reply.put("respMsg", data instanceof Msg ? ((Msg) data).text : "成功");
            reply.put("respData", data instanceof Msg ? ((Msg) data).data : data);
        } catch (Fail f) {
            reply.put("respCode", f.code);
            reply.put("respMsg", f.getMessage());
        } catch (RuntimeException e) {
            reply.put("respCode", FAIL);
            reply.put("respMsg", "请求有误");
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The pictures that the replies name (img/...): a plain block, in a colour of its own per name, as a PNG. */
    private static void image(HttpExchange ex) throws IOException {
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(160, 80, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = 0x404040 | (ex.getRequestURI().getPath().hashCode() & 0xbfbfbf);
        for (int i = 0; i < 160 * 80; i++) {
            picture.setRGB(i % 160, i / 160, colour);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.size());
        try (OutputStream os = ex.getResponseBody()) {
            png.writeTo(os);
        }
    }

    /**
     * The merchant-info page that userInfoLink opens (step 2 of opening a merchant account): a form, and
     * its answer once sent; sending it marks the merchant info of the account in the link done.
     */
    private void merchantPage(HttpExchange ex) throws IOException {
        Account a = null;
        for (Account x : accounts.values()) {
            a = ("userNo=" + x.userNo).equals(ex.getRequestURI().getQuery()) ? x : a;
        }
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(kv[0], kv.length < 2 ? "" : java.net.URLDecoder.decode(kv[1], "UTF-8").trim());
        }
        String html = "<form method=\"post\"><h3>商户信息</h3><input name=\"shopName\" placeholder=\"商户名称\">"
                + "<input name=\"mcc\" placeholder=\"经营类目\"><input name=\"address\" placeholder=\"经营地址\"><button>提交</button></form>";
        if (a == null) {
            html = "<p>链接已失效</p>";
        } else if ("POST".equals(ex.getRequestMethod())) {
            if (form.getOrDefault("shopName", "").isEmpty() || form.getOrDefault("mcc", "").isEmpty() || form.getOrDefault("address", "").isEmpty()) {
                html = "<p>请填写完整的商户信息</p>" + html;
            } else {
                a.mccSta = "1";
                review(a);
                html = "<p>提交成功</p>";
            }
        }
        byte[] out = ("<html><head><meta charset=\"utf-8\"><title>商户信息</title></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply with its own message. */
    static class Msg {
        final String text;
        final Object data;

        Msg(String text, Object data) {
            this.text = text;
            this.data = data;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> json(String text) {
        Map<String, String> params = new HashMap<>();
        JsonObject object = new JsonParser().parse(text).getAsJsonObject();
        object.entrySet().forEach(e -> params.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString()));
        return params;
    }

    /** Text fields of a multipart body; a file part is kept as its size, under its name. */
    private static Map<String, String> multipart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> params = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String value = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                params.put(name.group(1), head.contains("filename=") ? String.valueOf(value.length())
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String des(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DES_KEY.getBytes(StandardCharsets.US_ASCII), "DES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Fail(FAIL, "报文解密失败");
        }
    }

    // ---- helpers ----
    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(Map<String, String> p, String key, String msg) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(FAIL, msg);
        }
        return value.trim();
    }

    private static String mobile(Map<String, String> p) {
        String mobile = need(p, "mobile", "请输入手机号");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(FAIL, "手机号格式不正确");
        }
        return mobile;
    }

    private static double amount(Map<String, String> p) {
        try {
            double amount = Double.parseDouble(need(p, "amount", "请输入交易金额"));
            if (amount <= 0) {
                throw new NumberFormatException();
            }
            return amount;
        } catch (NumberFormatException e) {
            throw new Fail(FAIL, "交易金额不正确");
        }
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private synchronized String nextNo(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + (++sequence);
    }

    private Account newAccount(String mobile, String pwd) {
        Account a = new Account();
        a.mobile = mobile;
        a.pwd = pwd;
        a.userNo = nextNo("U");
        a.apps.put("考拉积分商城", "1");
        a.apps.put("生活缴费", "1");
        a.coupons.add(map("id", nextNo("C"), "title", "新用户刷卡券", "amount", "5.00", "content", "刷卡满100元可用",
                "expire", "2099-12-31", "rule", Collections.singletonList("单笔刷卡满100元可用"), "used", false));
        if (mobile != null) {
            accounts.put(mobile, a);
        }
        return a;
    }

    private void addPoints(Account a, String activity, int number) {
        a.points += number;
        a.scores.add(0, map("activityName", activity, "date", now(), "model", number >= 0 ? "0" : "1",
                "number", String.valueOf(Math.abs(number)), "lastId", String.valueOf(a.scores.size() + 1)));
    }

    private void addCard(Account a, String cardNo, String bankName, String mark) {
        boolean first = a.cards.isEmpty();
        Map<String, String> card = new LinkedHashMap<>();
        card.put("cardno", cardNo);
        card.put("cardname", bankName);
        card.put("main", first ? "1" : "0");
        card.put("cardimg", "");
        card.put("uname", a.name);
        card.put("bankMark", mark);
        a.cards.add(card);
        a.isMainCard = "1";
        review(a);
    }

    /**
     * Once identity, merchant info and a settlement card are all done the merchant review passes; with the
     * identity still in manual review the application stands submitted ("2").
     */
    private static void review(Account a) {
        if ("1".equals(a.mccSta) && "1".equals(a.isMainCard) && !"1".equals(a.lklStatus)) {
            a.lklStatus = "3".equals(a.verifyStatus) ? "1" : "1".equals(a.verifyStatus) ? "2" : a.lklStatus;
        }
    }

    /** What the identity service reports for that account's next face checks: the score, and whether it runs as a web page. */
    public void faceCheck(String mobile, String score, boolean webPage) {
        Account a = accounts.get(mobile);
        a.faceScore = score;
        a.faceByWeb = webPage;
    }

    private void issueCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        System.out.println("[backend stand-in] SMS to " + mobile + ": 验证码 " + code);
    }

    private void checkCode(String mobile, String code) {
        String[] sent = codes.get(mobile);
        if (sent == null) {
            throw new Fail(FAIL, "请先获取验证码");
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFE) {
            throw new Fail(FAIL, "验证码已过期，请重新获取");
        }
        if (!sent[0].equals(code)) {
            throw new Fail(FAIL, "验证码错误");
        }
    }

    private String login(Account a) {
        String lkey = UUID.randomUUID().toString().replace("-", "");
        sessions.put(lkey, a);
        return lkey;
    }

    private static String[] bank(String cardNo) {
        for (String[][] table : new String[][][]{BANKS, CREDIT_BINS}) {
            for (String[] bank : table) {
                if (cardNo.startsWith(bank[2])) {
                    return bank;
                }
            }
        }
        return null;
    }

    private Map<String, String> card(Account a, String cardNo) {
        for (Map<String, String> card : a.cards) {
            if (card.get("cardno").equals(cardNo)) {
                return card;
            }
        }
        throw new Fail(FAIL, "银行卡不存在");
    }

    private String rsaData(String orderNo, String amount, String optCode) {
        String json = gson.toJson(map("orderNo", orderNo, "amount", amount, "optCode", optCode, "notifyUrl", baseUrl + "cashier/notify"));
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private Order order(Account a, String kind, double amount) {
        Order o = new Order();
        o.orderNo = nextNo("P");
        o.kind = kind;
        o.amount = money(amount);
        o.owner = a;
        o.time = now();
        orders.put(o.orderNo, o);
        return o;
    }

    private Map<String, Object> rate(String value, String dvalue, String start, String end) {
        return map("value", value, "dvalue", dvalue, "start", start, "end", end, "limitTitle", "单笔" + start + "-" + end + "元");
    }

    private Map<String, Object> rates() {
        return map("credit", rate("0.60", "3", "100", "50000"), "debit", rate("0.55", "3", "100", "20000"),
                "ali", rate("0.38", "0", "1", "5000"), "wx", rate("0.38", "0", "1", "5000"),
                "ylCredit", rate("0.38", "0", "1", "1000"), "ylDebit", rate("0.38", "0", "1", "1000"));
    }

    private void checkLimit(String kind, double amount) {
        @SuppressWarnings("unchecked")
        Map<String, Object> r = (Map<String, Object>) rates().get(kind);
        if (amount < Double.parseDouble((String) r.get("start"))) {
            throw new Fail(FAIL, "最低金额为" + r.get("start") + "元");
        }
        if (amount > Double.parseDouble((String) r.get("end"))) {
            throw new Fail(FAIL, "最高金额为" + r.get("end") + "元");
        }
    }

    private Map<String, Object> userParams(Account a) {
        return map("verifyStatus", a.verifyStatus, "mccSta", a.mccSta, "isMainCard", a.isMainCard, "lklStatus", a.lklStatus,
                "is_activate", a.isActivate, "pos", "0".equals(a.posNo) ? "" : a.posNo, "posNo", a.posNo, "posName", a.posName,
                "posImage", "", "name", a.name, "idno", a.idno, "mobile", a.mobile == null ? "" : a.mobile, "userNo", a.userNo,
                "merchantNo", "1".equals(a.lklStatus) ? "M" + a.userNo : "", "codeMerchantNo", "",
                "billLink", baseUrl + "h5/bill.html", "integralLink", baseUrl + "h5/integral.html",
                "userInfoLink", baseUrl + "h5/merchant.html?userNo=" + a.userNo, "userNoticeLink", baseUrl + "h5/notice.html",
                "wxState", a.openid == null ? "0" : "1", "wxUntie", a.pwd != null ? "1" : "0",
                "wxTkState", a.openid == null && !a.readNotices.contains(WX_RELATION) ? "1" : "2", "ad", Arrays.asList(map("state", "2", "img", baseUrl + "img/float1.png", "type", "1", "url", baseUrl + "h5/float1.html"),
                        map("state", "2", "img", baseUrl + "img/float2.png", "type", "2", "url", "考拉公园")), "isHot", "1", "is_share", "1", "overtime", "3600", "billList", "1",
                "userRegiater", accounts.get("wx:" + a.openid) == a ? "1" : "0");
    }

    private List<Object> feed() {
        List<Object> blocks = new ArrayList<>();
        blocks.add(map("type", "1", "list", Arrays.asList(
                map("cardId", "b1", "title", "刷卡享优惠", "image", baseUrl + "img/banner1.png", "link", baseUrl + "h5/act1.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "b2", "title", "积分兑好礼", "image", baseUrl + "img/banner2.png", "link", baseUrl + "h5/act2.html", "webclickType", "1", "shorthand", "kljf"))));
        blocks.add(map("type", "2", "list", Arrays.asList(
                map("cardId", "s1", "title", "推荐服务", "desc", "为商户精选", "contentTitle", "信用卡办理", "contentDesc", "极速审批", "image", baseUrl + "img/card.png", "link", baseUrl + "h5/card.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "s2", "title", "推荐服务", "contentTitle", "账单分期", "contentDesc", "灵活还款", "image", baseUrl + "img/loan.png", "link", baseUrl + "h5/loan.html", "webclickType", "1", "shorthand", ""))));
        blocks.add(map("type", "3", "moreContent", "查看更多", "isMoreLink", baseUrl + "h5/more.html", "list", Arrays.asList(
                map("cardId", "m1", "title", "积分商城", "desc", "积分兑换好物", "name", "收款音箱", "amount", "59", "exAmount", "99", "score", "500", "image", baseUrl + "img/speaker.png", "link", baseUrl + "h5/speaker.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "m2", "name", "手机支架", "amount", "9.9", "exAmount", "19.9", "score", "100", "image", baseUrl + "img/stand.png", "link", baseUrl + "h5/stand.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "m3", "name", "电签POS", "amount", "0.01", "exAmount", "99", "score", "1000", "image", baseUrl + "img/pos1.png", "link", baseUrl + "h5/pos.html", "webclickType", "0", "shorthand", "kljf"))));
        blocks.add(map("type", "4", "list", Arrays.asList(
                map("cardId", "p1", "image", baseUrl + "img/promo1.png", "link", baseUrl + "h5/promo1.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "p2", "image", baseUrl + "img/promo2.png", "link", baseUrl + "h5/promo2.html", "webclickType", "0", "shorthand", ""))));
        blocks.add(map("type", "5", "list", Arrays.asList(
                map("cardId", "t1", "title", "新手任务", "desc", "完成任务领积分", "contentTitle", "完成首笔收款", "contentDesc", "奖励200积分", "buttonContent", "去收款", "image", baseUrl + "img/task1.png", "link", baseUrl + "h5/task1.html", "webclickType", "2", "shorthand", ""),
                map("cardId", "t2", "contentTitle", "邀请好友", "contentDesc", "每邀请一位奖励100积分", "buttonContent", "去邀请", "image", baseUrl + "img/task2.png", "link", baseUrl + "h5/task2.html", "webclickType", "0", "shorthand", ""))));
        blocks.add(map("type", "6", "list", Arrays.asList(
                map("cardId", "g1", "contentTitle", "商户贷款", "contentDesc", "最高50万额度", "isRecommend", "1", "image", baseUrl + "img/loan2.png", "link", baseUrl + "h5/loan2.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "g2", "contentTitle", "经营保险", "contentDesc", "守护店铺安全", "isRecommend", "0", "image", baseUrl + "img/insure.png", "link", baseUrl + "h5/insure.html", "webclickType", "0", "shorthand", ""))));
        blocks.add(map("type", "7", "list", Arrays.asList(
                map("cardId", "n1", "title", "商户学堂", "desc", "经营小知识", "contentTitle", "如何提升收款效率", "contentDesc", "来自：商户学堂", "image", baseUrl + "img/news1.png", "link", baseUrl + "h5/news1.html", "webclickType", "0", "shorthand", ""),
                map("cardId", "n2", "contentTitle", "刷卡安全须知", "contentDesc", "来自：风控中心", "image", baseUrl + "img/news2.png", "link", baseUrl + "h5/news2.html", "webclickType", "0", "shorthand", ""))));
        for (Object block : blocks) {
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) ((Map<String, Object>) block).get("list");
            for (Map<String, Object> item : list) {
                item.put("clicks", clicks.getOrDefault((String) item.get("cardId"), 0));
            }
        }
        return blocks;
    }

    // ---- the routes ----
    Object call(Map<String, String> p) {
        String route = need(p, "route", "缺少参数 route");
        Account a = p.get("lkey") == null ? null : sessions.get(p.get("lkey"));
        if (a == null && !PUBLIC.contains(route)) {
            throw new Fail(NO_SESSION, "登录已失效，请重新登录");
        }
        switch (route) {
            // -- start, home, notices --
            case "User_versionInfo":
                return release;
            case "Home_getHomeBanner": {
                List<Object> list = new ArrayList<>();
                for (String type : new String[]{"320_480", "480_800", "720_1280", "1080_1920"}) {
                    list.add(map("type", type, "image", baseUrl + "img/welcome_" + type + ".png", "link", baseUrl + "h5/welcome.html"));
                }
                return list;
            }
            case "User_getJumpApp":
                return Arrays.asList("alipays", "weixin");
            case "Home_getUserData":
                return map("image", baseUrl + "img/mine_banner.png", "link", baseUrl + "h5/mine_banner.html", "list", Arrays.asList(
                        map("mark", "bill", "title", "交易记录", "linkUrl", baseUrl + "h5/bill.html", "desc", "", "isSpace", "0"),
                        map("mark", "integral", "title", "我的积分", "linkUrl", "", "desc", "积分可抵扣", "descRange", "", "descRangeColor", "#FF9800", "descDefaultColor", "#757575", "isSpace", "0"),
                        map("mark", "ticket", "title", "我的卡券", "linkUrl", "", "desc", "", "isSpace", "1"),
                        map("mark", "card", "title", "结算卡", "linkUrl", "", "desc", "", "isSpace", "0"),
                        map("mark", "pos", "title", "机具申领", "linkUrl", "", "desc", "", "isSpace", "0"),
                        map("mark", "user", "title", "商户认证", "linkUrl", baseUrl + "h5/merchant.html", "desc", "", "isSpace", "1"),
                        map("mark", "customer", "title", "客服中心", "linkUrl", "", "desc", "", "isSpace", "0"),
                        map("mark", "setting", "title", "设置", "linkUrl", "", "desc", "", "isSpace", "0")));
            case "Home_getCardList":
                return feed();
            case "Home_getHomeNotice":
                return Arrays.asList(map("title", "系统升级公告：今晚 23:00 至 24:00 暂停服务", "date", "2024-06-01"),
                        map("title", "新用户首笔刷卡享手续费减免", "date", "2024-05-20"));
            case "Home_recordCardLog":
                clicks.merge(need(p, "cardId", "缺少参数 cardId"), 1, Integer::sum);
                return null;
            case "Home_adread":
                a.readNotices.add(need(p, "adname", "缺少参数 adname"));
                return null;
            case "Home_getYsfPayImage":
                return map("ad", Arrays.asList(map("show", "1", "img", baseUrl + "img/success_ad.png", "url", baseUrl + "h5/act1.html", "adPosition", "1"),
                        map("show", "2", "img", baseUrl + "img/float_ad.png", "url", baseUrl + "h5/act2.html", "adPosition", "2")));
            case "Home_getUserRate":
                return map("integral", String.valueOf(a.points), "integralAmount", money(a.points / 100.0), "integralRole", "100",
                        "integralTitle", "积分抵扣", "integralLink", baseUrl + "h5/integral.html", "integralMsg", "100积分抵扣1元",
                        "isIntegral", a.points > 0 ? "1" : "0", "cardNo", a.cards.isEmpty() ? "" : a.cards.get(0).get("cardno"),
                        "cardName", a.cards.isEmpty() ? "" : a.cards.get(0).get("cardname"), "rateList", rates(),
                        "ad", map("slotCard", map("state", "0"), "Alipay", map("state", "0"), "WeChat", map("state", "0"), "ysf", map("state", "0")));
            case "Message_getNoticeNew":
                if (a.notices.isEmpty()) {
                    return null;
                }
                Map<String, Object> newest = a.notices.get(a.notices.size() - 1);
                a.notices.clear();
                return map("data", newest);
            case "Message_getNoticeLkl":
                return a.policyAgreed
                        ? map("type", "0", "title", "公告", "content", "暂无新公告")
                        : map("type", "1", "title", "隐私政策更新", "content", "我们更新了《隐私政策》，请阅读并同意后继续使用。",
                        "btn_note", "同意", "textName", "《隐私政策》", "link", baseUrl + "h5/privacy.html");
            // -- accounts --
            case "Login_getRegistCode": {
                String mobile = mobile(p);
                if (accounts.containsKey(mobile)) {
                    throw new Fail(FAIL, "该手机号已注册，请直接登录");
                }
                issueCode(mobile);
                return null;
            }
            case "Login_regist": {
                String mobile = mobile(p);
                checkCode(mobile, need(p, "code", "请输入验证码"));
                if (accounts.containsKey(mobile)) {
                    throw new Fail(FAIL, "该手机号已注册，请直接登录");
                }
                newAccount(mobile, need(p, "pwd", "请输入密码"));
                codes.remove(mobile);
                return new Msg("注册成功", null);
            }
            case "Login_login": {
                Account user = accounts.get(mobile(p));
                if (user == null) {
                    throw new Fail(FAIL, "该手机号尚未注册");
                }
                if (user.pwd == null || !user.pwd.equals(need(p, "pwd", "请输入密码"))) {
                    throw new Fail(FAIL, "账号或密码错误");
                }
                return map("lkey", login(user));
            }
            case "Login_wxRegist": {
                String openid = need(p, "openid", "微信授权失败");
                if (byOpenid(openid) != null) {
                    throw new Fail(FAIL, "该微信已注册，请直接登录");
                }
                Account user = newAccount(null, null);
                accounts.put("wx:" + openid, user);
                bindWx(user, p);
                return new Msg("注册成功", null);
            }
            case "Login_wxLogin": {
                Account user = byOpenid(need(p, "openid", "微信授权失败"));
                if (user == null) {
                    throw new Fail(FAIL, "当前微信未注册请先注册");
                }
                return map("lkey", login(user));
            }
            case "Login_quitLogin":
                sessions.remove(p.get("lkey"));
                return null;
            case "Login_getCode": {
                String mobile = mobile(p);
                if (!accounts.containsKey(mobile)) {
                    throw new Fail(FAIL, "该手机号尚未注册");
                }
                issueCode(mobile);
                return null;
            }
            case "Login_checkCode": {
                String mobile = mobile(p);
                checkCode(mobile, need(p, "code", "请输入验证码"));
                accounts.get(mobile).resetAllowedUntil = System.currentTimeMillis() + CODE_LIFE;
                return null;
            }
            case "Login_resetPassword": {
                Account user = accounts.get(mobile(p));
                if (user == null || user.resetAllowedUntil < System.currentTimeMillis()) {
                    throw new Fail(FAIL, "请先完成验证");
                }
                user.pwd = need(p, "pwd", "请输入密码");
                user.resetAllowedUntil = 0;
                codes.remove(user.mobile);
                sessions.values().removeIf(s -> s == user);
                return null;
            }
            case "ManagerPassword_checkPassword":
                if (a.pwd == null || !a.pwd.equals(need(p, "pwd", "请输入原密码"))) {
                    throw new Fail(FAIL, "原密码错误");
                }
                a.resetAllowedUntil = System.currentTimeMillis() + CODE_LIFE;
                return null;
            case "Login_setPassword": {
                String mobile = p.get("mobile") == null || p.get("mobile").isEmpty() ? null : mobile(p);
                if (a.pwd != null) {
                    throw new Fail(FAIL, "已设置登录密码");
                }
                if (mobile != null && accounts.containsKey(mobile) && accounts.get(mobile) != a) {
                    throw new Fail(FAIL, "该手机号已注册");
                }
                a.pwd = need(p, "pwd", "请输入密码");
                if (mobile != null) {
                    a.mobile = mobile;
                    accounts.put(mobile, a);
                }
                return null;
            }
            case "User_requireParams":
                return userParams(a);
            case "User_getLklMsg":
                return "2".equals(a.lklStatus) ? map("title", "审核中", "message", "您的商户资料已提交，请耐心等待审核", "buttonText", "联系客服")
                        : map("title", "商户审核", "message", "请先完成身份认证、商户信息和结算卡", "buttonText", "我知道了");
            case "User_getUserInfo":
                return map("integral", String.valueOf(a.points), "integralAmount", money(a.points / 100.0), "markStatus", "1",
                        "markLink", baseUrl + "h5/integral.html");
            case "User_bindWeChat":
            case "User_changeBindWeChat": {
                Account other = byOpenid(need(p, "openid", "微信授权失败"));
                if (other != null && other != a) {
                    throw new Fail(FAIL, "该微信已绑定其他账号");
                }
                if ("User_bindWeChat".equals(route) && a.openid != null && other == null) {
                    throw new Fail(FAIL, "已绑定微信，请使用更换");
                }
                bindWx(a, p);
                return null;
            }
            case "User_untieWeChat":
                if (a.pwd == null) {
                    throw new Fail(FAIL, "请先设置登录密码");
                }
                if (a.mobile == null) {
                    throw new Fail(FAIL, "请先绑定手机号");
                }
                a.openid = a.unionid = null;
                return null;
            case "User_realNameAccountUser":
                return null;
            // -- policies --
            case "Lkl_agreePolicy":
                a.policyAgreed = true;
                return null;
            case "Lkl_getPolicyContent":
                return map("title", "用户隐私政策", "content", "我们会依据《隐私政策》收集和使用您的个人信息。", "textName", "《隐私政策》",
                        "link", baseUrl + "h5/privacy.html", "sub_title", "温馨提示", "sub_content", "不同意将无法注册。");
            case "Lkl_getWorkPolicyContent":
                return map("title", "实名认证须知", "content", "认证前请阅读并同意以下协议", "work_title", "《商户服务协议》",
                        "work_link", baseUrl + "h5/work.html", "money_title", "《资金结算协议》", "money_link", baseUrl + "h5/money.html");
            case "Lkl_getUserPolicyStatus":
                return Arrays.asList(map("title", "用户隐私政策", "status", a.policyAgreed ? "1" : "0", "link", baseUrl + "h5/privacy.html"),
                        map("title", "用户服务协议", "status", "1", "link", baseUrl + "h5/service.html"));
            case "Lkl_getSignAppList": {
                List<Object> list = new ArrayList<>();
                a.apps.forEach((name, status) -> list.add(map("app_name", name, "status", status)));
                return list;
            }
            case "Lkl_signApp": {
                String name = need(p, "app_name", "缺少应用名称");
                if ("2".equals(p.get("type"))) {
                    if (a.apps.remove(name) == null) {
                        throw new Fail(FAIL, "未授权该应用");
                    }
                } else {
                    a.apps.put(name, "1");
                }
                return null;
            }
            case "Lkl_cancelUser":
                if (!a.idno.isEmpty() && !a.cancelChecked) {
                    throw new Fail(FAIL, "请先完成身份验证");
                }
                accounts.values().removeIf(x -> x == a);
                sessions.values().removeIf(x -> x == a);
                return null;
            case "Lkl_getUserCancelValue":
            case "UserIdentify_getOcrToken": {
                String token = "RP" + UUID.randomUUID().toString().replace("-", "");
                return map("identifyUrl", a.faceByWeb ? baseUrl + "h5/face.html?token=" + token : "", "token", token, "identifyValue", PASS_MARK);
            }
            case "Lkl_getOcrData":
                a.cancelChecked = Double.parseDouble(a.faceScore) >= Double.parseDouble(PASS_MARK);
                return map("score", a.faceScore);
            // -- identity --
            case "UserIdentify_getOcrData":
                return map("name", a.name.isEmpty() ? "李四" : a.name, "idNo", a.idno.isEmpty() ? "330106199202022345" : a.idno,
                        "address", "浙江省杭州市西湖区文三路1号", "frontImage", baseUrl + "img/id_front.png", "backImage", baseUrl + "img/id_back.png", "score", a.faceScore);
            case "UserIdentify_getIdentifyValue":
                return map("tranxSn", nextNo("T"), "identifyValue", PASS_MARK);
            case "UserIdentify_saveOcrInfo":
            case "UserIdentify_identityCardImg": {
                String idno = need(p, "UserIdentify_saveOcrInfo".equals(route) ? "idNo" : "idCardNo", "请输入身份证号");
                if (!idno.matches("\\d{17}[\\dXx]")) {
                    throw new Fail(FAIL, "身份证号格式不正确");
                }
                a.name = need(p, "name", "请输入姓名");
                need(p, "address", "请输入地址");
                a.idno = idno;
                // type "1": the face score reached the pass mark; "0": the identity goes to manual review
                a.verifyStatus = "1".equals(p.get("type")) ? "3" : "1";
                for (Map<String, String> card : a.cards) {
                    card.put("uname", a.name);
                }
                review(a);
                return null;
            }
            // -- cards --
            case "DebitCard_cardList":
                return a.cards;
            case "DebitCard_setMain": {
                Map<String, String> card = card(a, need(p, "cardNo", "请选择银行卡"));
                a.cards.forEach(c -> c.put("main", "0"));
                card.put("main", "1");
                a.cards.remove(card);
                a.cards.add(0, card);
                return null;
            }
            case "DebitCard_unBindCard": {
                Map<String, String> card = card(a, need(p, "cardNo", "请选择银行卡"));
                if ("1".equals(card.get("main"))) {
                    throw new Fail(FAIL, "结算主卡不能删除，请先更换主卡");
                }
                a.cards.remove(card);
                return null;
            }
            case "DebitCard_identifyBankName": {
                String[] bank = bank(need(p, "cardNo", "请输入卡号"));
                if (bank == null) {
                    throw new Fail(FAIL, "无法识别该卡号所属银行");
                }
                return map("bankName", bank[0], "bankCode", bank[1]);
            }
            case "DebitCard_bankList": {
                List<Object> list = new ArrayList<>();
                for (String[] bank : BANKS) {
                    list.add(map("bankName", bank[0], "bankCode", bank[1]));
                }
                return list;
            }
            case "DebitCard_branchInfo": {
                String code = need(p, "bankCode", "请选择银行"), keyword = need(p, "keyword", "请输入关键字");
                List<Object> list = new ArrayList<>();
                for (String[] bank : BANKS) {
                    if (bank[1].equals(code)) {
                        for (int i = 0; i < BRANCH_PLACES.length; i++) {
                            String name = bank[0] + BRANCH_PLACES[i];
                            if (name.contains(keyword)) {
                                list.add(map("branchName", name, "branchCode", bank[2] + String.format("%04d", i + 1)));
                            }
                        }
                    }
                }
                return list;
            }
            case "DebitCard_getInfo": {
                StringBuilder names = new StringBuilder("支持的银行：");
                for (String[] bank : BANKS) {
                    names.append(bank[0]).append(bank == BANKS[BANKS.length - 1] ? "" : "、");
                }
                return map("bankList", names.toString());
            }
            case "DebitCard_addCard": {
                String cardNo = need(p, "cardNo", "请输入卡号");
                String[] bank = bank(cardNo);
                if (!cardNo.matches("\\d{16,19}") || bank == null) {
                    throw new Fail(FAIL, "无法识别该卡号所属银行");
                }
                if (Arrays.asList(CREDIT_BINS).contains(bank)) {
                    throw new Fail(FAIL, "结算卡须为借记卡");
                }
                need(p, "branchNo", "请选择支行");
                String phone = mobile(p);
                need(p, "debitImage", "请上传银行卡照片");
                for (Map<String, String> card : a.cards) {
                    if (card.get("cardno").equals(cardNo)) {
                        throw new Fail(FAIL, "该卡已绑定");
                    }
                }
                addCard(a, cardNo, bank[0], bank[1]);
                boolean newLogin = a.mobile == null && !accounts.containsKey(phone);
                if (newLogin) {
                    a.mobile = phone;
                    accounts.put(phone, a);
                }
                return new Msg("添加成功", map("mobileState", newLogin ? "1" : "0"));
            }
            // -- devices --
            case "Pos_getPosList": {
                List<Object> list = new ArrayList<>();
                for (String[] d : DEVICES) {
                    list.add(map("id", d[0], "price", d[1], "number", 1));
                }
                return map("is_receive", a.firstDeviceTaken ? "0" : "1", "pos_list", list);
            }
            case "Pos_getDefaultPosList": {
                List<Object> list = new ArrayList<>();
                for (String[] d : DEVICES) {
                    list.add(map("img", baseUrl + "img/pos" + d[0] + ".png", "name", d[2]));
                }
                return list;
            }
            case "Pos_getAddress":
                return a.address;
            case "Pos_uploadUserAddress": {
                Map<String, String> address = new LinkedHashMap<>();
                address.put("name", need(p, "name", "请输入收货人姓名"));
                address.put("mobile", mobile(p));
                address.put("prov", need(p, "prov", "请选择所在地区"));
                address.put("city", need(p, "city", "请选择所在地区"));
                address.put("area", need(p, "area", "请选择所在地区"));
                address.put("address", need(p, "address", "请输入详细收货地址"));
                a.address = address;
                return new Msg("添加成功", null);
            }
            case "Pos_getAreaJson": {
                List<Object> list = new ArrayList<>();
                for (String[] prov : AREAS) {
                    List<Object> cities = new ArrayList<>();
                    for (int i = 1; i < prov.length; i += 2) {
                        cities.add(map("name", prov[i], "area", Arrays.asList(prov[i + 1].split(","))));
                    }
                    list.add(map("name", prov[0], "cityList", cities));
                }
                return list;
            }
            case "Pos_saveOrder": {
                if (a.firstDeviceTaken) {
                    throw new Fail(FAIL, "您已领取过免费机具");
                }
                if (a.address == null) {
                    throw new Fail(FAIL, "请填写收货地址");
                }
                Order o = deviceOrder(a, p, 0);
                o.status = "1";
                a.firstDeviceTaken = true;
                return new Msg("申领成功", null);
            }
            case "Purchase_payForPosService": {
                if (a.address == null) {
                    throw new Fail(FAIL, "请填写收货地址");
                }
                Order o = deviceOrder(a, p, -1);
                return map("payUrl", baseUrl + "pay/" + ("1".equals(p.get("type")) ? "wechat/" : "alipay/") + o.orderNo);
            }
            case "Pos_getBuyPosRecord": {
                List<Object> list = new ArrayList<>();
                List<Order> newestFirst = new ArrayList<>(orders.values());
                newestFirst.sort((x, y) -> y.orderNo.compareTo(x.orderNo));
                for (Order o : newestFirst) {
                    if (o.owner == a && "device".equals(o.kind) && "1".equals(o.status)) {
                        list.add(map("img", baseUrl + "img/pos" + o.posId + ".png", "name", deviceName(o.posId), "price", deviceRow(o.posId)[1],
                                "number", String.valueOf(o.number), "time", o.time, "amount", o.amount, "orderNo", o.orderNo));
                    }
                }
                return list.isEmpty() ? null : list;
            }
            case "Pos_getLogisticsRecord":
            case "Pos_getLogisticsRecordNew": {
                Order o = orders.get(need(p, "orderNo", "缺少订单号"));
                if (o == null || o.owner != a || !"device".equals(o.kind)) {
                    throw new Fail(FAIL, "订单不存在");
                }
                if (!"1".equals(o.status)) {
                    throw new Fail(FAIL, "订单尚未支付");
                }
                Map<String, Object> info = map("time", o.time, "express", o.express, "waybillNum", o.waybill);
                if ("Pos_getLogisticsRecordNew".equals(route)) {
                    info.putAll(map("img", baseUrl + "img/pos" + o.posId + ".png", "name", deviceName(o.posId),
                            "price", deviceRow(o.posId)[1], "number", String.valueOf(o.number)));
                }
                return info;
            }
            case "Pos_bindPos":
            case "User_changePosState":
                a.posNo = need(p, "posNo", "缺少机具编号");
                a.posName = "Pos_bindPos".equals(route) ? "蓝牙POS" : "电签POS";
                return null;
            // -- trades and fees --
            case "Pay_aliPay":
            case "Pay_weChatPay":
            case "Pay_ylCodePay": {
                double amount = amount(p);
                checkLimit("Pay_aliPay".equals(route) ? "ali" : "Pay_weChatPay".equals(route) ? "wx" : "ylCredit", amount);
                Order o = order(a, "qr", amount);
                return map("payUrl", baseUrl + "pay/" + route.substring(4).toLowerCase(Locale.US) + "/" + o.orderNo);
            }
            case "Pay_newPayForD0":
            case "Pay_payForD0": {
                double amount = amount(p);
                checkLimit("credit", amount);
                if (a.cards.isEmpty()) {
                    throw new Fail(FAIL, "请先绑定结算卡");
                }
                double couponAmount = 0;
                String couponId = null;
                if ("1".equals(p.get("isCoupon"))) {
                    couponId = need(p, "couponId", "请选择卡券");
                    couponAmount = Double.parseDouble((String) coupon(a, couponId).get("amount"));
                }
                int integral = "1".equals(p.get("isIntegral")) ? parseInt(p.get("integral")) : 0;
                if (integral > a.points) {
                    throw new Fail(FAIL, "积分不足");
                }
                double fee = Math.max(0, amount * 0.006 + 3 - couponAmount - integral / 100.0);
                Order o = order(a, "swipe", amount);
                o.couponId = couponId;
                o.integral = integral;
                return map("orderNo", o.orderNo, "amount", o.amount, "Amt", money(amount - fee), "rate", "0.60", "dvalue", "3",
                        "couponAmount", money(couponAmount), "rsaData", rsaData(o.orderNo, o.amount, "P00001"));
            }
            case "Pay_bindPos": {
                Order o = order(a, "bind", amount(p));
                return map("orderNo", o.orderNo, "amount", o.amount, "rsaData", rsaData(o.orderNo, o.amount, "M00001"));
            }
            case "Pay_getCardType": {
                String[] bank = bank(need(p, "cardNo", "请输入卡号"));
                if (bank == null) {
                    throw new Fail(FAIL, "无法识别该卡号");
                }
                return map("cardMark", Arrays.asList(CREDIT_BINS).contains(bank) ? "0" : "1", "message", bank[0]);
            }
            case "Pay_signImage": {
                Order o = orders.get(need(p, "orderNo", "缺少订单号"));
                if (o == null || o.owner != a) {
                    throw new Fail(FAIL, "订单不存在");
                }
                if (parseInt(p.get("signImage")) == 0) {
                    throw new Fail(FAIL, "请上传签购单");
                }
                return new Msg("上传成功", null);
            }
            case "Purchase_getServicePayInfo":
                return map("amount", "99.00", "receive", "激活后赠送99元刷卡券", "title", "账户激活", "link", baseUrl + "h5/fee.html",
                        "isOpenAlipay", "1", "isOpenWechat", "1", "image", baseUrl + "img/fee.png", "imageLink", baseUrl + "h5/fee.html",
                        "banner", baseUrl + "img/fee_banner.png");
            case "Purchase_payForServiceAl": {
                Order o = order(a, "fee", amount(p));
                return map("payStr", "app_id=STANDIN&out_trade_no=" + o.orderNo + "&total_amount=" + o.amount);
            }
            case "Purchase_payForServiceWx": {
                Order o = order(a, "fee", amount(p));
                return map("appid", "wx_standin", "partnerid", "1900000000", "prepayid", "wx" + o.orderNo, "packageValue", "Sign=WXPay",
                        "noncestr", UUID.randomUUID().toString().replace("-", ""), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                        "sign", md5(o.orderNo + o.amount).toUpperCase(Locale.US));
            }
            case "Purchase_newPayForService":
            case "Purchase_payForService": {
                Order o = order(a, "fee", amount(p));
                return map("orderNo", o.orderNo, "amount", o.amount, "Amt", o.amount, "rate", "0", "dvalue", "0", "couponAmount", "0.00",
                        "rsaData", rsaData(o.orderNo, o.amount, "P00001"));
            }
            case "Purchase_checkUserChannel":
                // flag "1": the dialog that sends the merchant to add a settlement card
                return "1".equals(a.isMainCard) ? map("flag", "0") : map("flag", "1", "title", "温馨提示", "content", "收款前请先添加结算卡",
                        "colorContent", "添加结算卡", "buttonText", "去添加");
            case "Purchase_queryOrderStatus": {
                Order o = orders.get(need(p, "orderNo", "缺少订单号"));
                if (o == null || o.owner != a) {
                    throw new Fail(FAIL, "订单不存在");
                }
                return map("status", o.status);
            }
            // -- points and coupons --
            case "Coupon_getCanUseCoupon": {
                List<Object> list = new ArrayList<>();
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                for (Map<String, Object> c : a.coupons) {
                    if (!(Boolean) c.get("used") && ((String) c.get("expire")).compareTo(today) >= 0) {
                        list.add(map("couponId", c.get("id"), "amount", c.get("amount"), "title", c.get("title"), "expire", c.get("expire")));
                    }
                }
                return list;
            }
            case "Coupon_getCouponList": {
                String type = p.getOrDefault("type", "1");
                List<Object> list = new ArrayList<>();
                int[] counts = new int[3];
                String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
                boolean after = p.get("lastCouponId") == null || p.get("lastCouponId").isEmpty();
                for (Map<String, Object> c : a.coupons) {
                    int kind = (Boolean) c.get("used") ? 2 : ((String) c.get("expire")).compareTo(today) < 0 ? 3 : 1;
                    counts[kind - 1]++;
                    if (String.valueOf(kind).equals(type) && after && list.size() < 10) {
                        list.add(c);
                    }
                    after |= c.get("id").equals(p.get("lastCouponId"));
                }
                return map("no_use", String.valueOf(counts[0]), "has_use", String.valueOf(counts[1]), "expire", String.valueOf(counts[2]), "list", list);
            }
            case "User_getUserIntegral": {
                String type = p.getOrDefault("type", "0");
                List<Object> list = new ArrayList<>();
                boolean after = p.get("lastId") == null || p.get("lastId").isEmpty();
                for (Map<String, Object> s : a.scores) {
                    if (after && list.size() < 10 && ("0".equals(type) || "1".equals(type) == "0".equals(s.get("model")))) {
                        list.add(s);
                    }
                    after |= s.get("lastId").equals(p.get("lastId"));
                }
                return list;
            }
            default:
                throw new Fail(FAIL, "未知接口: " + route);
        }
    }

    private Account byOpenid(String openid) {
        for (Account a : new HashSet<>(accounts.values())) {
            if (openid.equals(a.openid)) {
                return a;
            }
        }
        return null;
    }

    private static void bindWx(Account a, Map<String, String> p) {
        a.openid = p.get("openid");
        a.unionid = p.get("unionid");
        a.wxName = p.get("name");
    }

    private Map<String, Object> coupon(Account a, String id) {
        for (Map<String, Object> c : a.coupons) {
            if (c.get("id").equals(id) && !(Boolean) c.get("used")) {
                return c;
            }
        }
        throw new Fail(FAIL, "卡券不可用");
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String[] deviceRow(String id) {
        for (String[] d : DEVICES) {
            if (d[0].equals(id)) {
                return d;
            }
        }
        throw new Fail(FAIL, "机具不存在");
    }

    private static String deviceName(String id) {
        return deviceRow(id)[2];
    }

    /** A device order; price -1 takes the list price. Shipping is assigned at once. */
    private Order deviceOrder(Account a, Map<String, String> p, double price) {
        String[] row = deviceRow(need(p, "posId", "请选择机具"));
        int number = Math.max(1, parseInt(p.get("num")));
        Order o = order(a, "device", (price < 0 ? Double.parseDouble(row[1]) : price) * number);
        o.posId = row[0];
        o.number = number;
        o.express = "顺丰速运";
        o.waybill = "SF" + o.orderNo.substring(1);
        return o;
    }

    // ---- the Bluetooth reader's back end ----
    private Object reader(boolean sign, Map<String, String> p) {
        if (sign) {
            String userNo = need(p, "outerUserno", "缺少用户编号");
            Account owner = null;
            for (Account a : accounts.values()) {
                owner = userNo.equals(a.userNo) ? a : owner;
            }
            if (owner == null || "0".equals(owner.posNo)) {
                throw new Fail(FAIL, "终端未登记");
            }
            // Fresh keys at each sign-on: the master key under the transport key, the PIN and track
            // keys under the master key, each with its check value (the key enciphering 8 zero bytes).
            byte[] tmk = new byte[16], tpk = new byte[16], tdk = new byte[16], zero = new byte[8];
            random.nextBytes(tmk);
            random.nextBytes(tpk);
            random.nextBytes(tdk);
            return map("tmk", hex(des3(TRANS_KEY, tmk)), "tmkCheckValue", hex(des3(tmk, zero)), "tpk", hex(des3(tmk, tpk)),
                    "tpkCheckValue", hex(des3(tpk, zero)), "tdk", hex(des3(tmk, tdk)), "tdkCheckValue", hex(des3(tdk, zero)));
        }
        Order o = orders.get(need(p, "outerOrderno", "缺少订单号"));
        if (o == null) {
            throw new Fail(FAIL, "订单不存在");
        }
        if (!"0".equals(o.status)) {
            throw new Fail(FAIL, "订单已支付");
        }
        String cardNo = need(p, "cardNo", "读卡失败");
        if (!need(p, "twoChannel", "读卡失败").startsWith(cardNo + "D")) {
            throw new Fail(FAIL, "磁道信息与卡号不符");
        }
        markPaid(o.orderNo);
        String masked = cardNo.length() > 10 ? cardNo.substring(0, 6) + "******" + cardNo.substring(cardNo.length() - 4) : cardNo;
        String[] bank = bank(cardNo);
        return map("merchantId", "M" + o.owner.userNo, "merchantName", o.owner.name, "termId", o.owner.posNo, "cardName",
                bank == null ? "" : bank[0], "acqBank", "银联", "acctNo", masked, "transTime", now(), "transType", "消费",
                "referNo", o.orderNo.substring(1), "acqCode", "48020000", "expDate", p.getOrDefault("expDate", ""),
                "batchNo", "000001", "termSN", o.owner.posNo, "authNo", String.format("%06d", random.nextInt(1000000)),
                "transAmt", o.amount, "orderNo", o.orderNo);
    }

    /** 2-key 3DES (K1 K2 K1), ECB, no padding: how the reader's keys travel. */
    private static byte[] des3(byte[] key, byte[] data) {
        try {
            byte[] k1k2k1 = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, k1k2k1, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k1k2k1, "DESede"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02X", b));
        }
        return out.toString();
    }
}
