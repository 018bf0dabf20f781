// Stand-in for the cashier SDK's server (the payment platform behind Parameters.serviceURL and
// BusinessRequest.baseURL), which cannot be had. It runs in-process on 127.0.0.1 on a free port;
// start() also points the SDK's two hosts at it. State is in memory: orders, terminals and their
// keys, and the cards the platform knows (issueCard).
//
// rsaData, the host's order as its own backend hands it to startPayment: Base64 (UTF-8) of a JSON
// object {"optCode": "P00001" (collection) | "M00001" (device binding) | ..., "orderNo": the
// host's order number, "amount": yuan, e.g. "0.01", and optionally "channelType" ("0" screens with
// a card reader, "1" the menu), "phoneNumber", "realName", "merchantName", "accountNo",
// "channelCode", "notifyUrl": where the platform posts the paid order's callback, as a form
// field param, before it answers the card screen}.
//
// Old stack (form fields, answers {"retCode","errMsg","retData"}, "0000" = ok):
//   apos/business/pay.json param=rsaData: opens an order, answers what the SDK routes on (optCode,
//   channelType), the merchant and user, the order and a session token.
// New stack (JSON {sid, tenantId, appId, body}, answers {"retStatus":{"retCode","errMsg"},
// "retData"}, "000000" = ok, the business answer inside has "retcode" "00" = ok):
//   transaction/beforeTrans {lklOrderId}: the order must be open.
//   sign {termid}: makes the terminal's TPK.  checkin {termid}: makes the PIK (given DES-encrypted
//   under the TPK) and the MAK.  accessToken {termid}: a token for a signed-in terminal.
//   consumption: checks the MAC (MabFilter's input: busid termid tdtm series rnd pan inpan amount
//   fee, amount as 12 digits of fen; ANSI X9.9 DES-CBC with the MAK), the card (otrack is track 2
//   triple-DES-encrypted by the stand-in reader under its master key diversified by rnd; its PAN
//   must match pan), the PIN (pinkey, the block "0"+length+PIN+F.. under the PIK) and the card's
//   balance, then pays the order. Declines: A0 bad MAC, 14 unknown or mismatched card, 54 expired,
//   55 wrong PIN, 51 balance too low, 13 amount not the order's, 94 order already paid.
//   The answer's "param" is what the SDK hands back to the host: Base64 of
//   {"retCode":"0000","orderId","amount","ksn"}.
package com.fenvetix.cashier.server;

import android.util.Base64;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.http.BusinessRequest;
import com.fenvetix.cashier.util.Util;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.StandInCard;

public class CashierServer implements HttpHandler {

    /** The stand-in reader's master key (stubs/standin/AudioJackReader), as the platform's HSM holds it. */
    private static final byte[] READER_MASTER_KEY = StandInCard.bytes("F0E1D2C3B4A5968778695A4B3C2D1E0F");

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, byte[][]> terminals = new HashMap<String, byte[][]>();
    private final Map<String, String> pins = new HashMap<String, String>();
    private final Map<String, Long> balances = new HashMap<String, Long>();
    private int serial;
    private static CashierServer running;

    private CashierServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
    }

    /** Starts a server (or takes the one running) and points the SDK at it. */
    public static synchronized CashierServer start() {
        if (running == null) {
            try {
                running = new CashierServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        Parameters.serviceURL = running.url() + "apos/";
        BusinessRequest.baseURL = running.url();
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        synchronized (CashierServer.class) {
            running = running == this ? null : running;
        }
        http.stop(0);
    }

    /** Makes a card known to the platform, with its PIN and balance in fen. */
    public synchronized void issueCard(String pan, String pin, long balanceFen) {
        pins.put(pan, pin);
        balances.put(pan, balanceFen);
    }

    public synchronized long balance(String pan) {
        return balances.get(pan);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            synchronized (this) {
                if (path.equals("/apos/business/pay.json")) {
                    answer = pay(form(body).get("param"));
                } else {
                    JSONObject request = new JSONObject(body);
                    JSONObject b = request.optJSONObject("body");
                    if (path.equals("/transaction/beforeTrans")) {
                        answer = beforeTrans(request.optString("lklOrderId"));
                    } else if (path.equals("/sign")) {
                        answer = sign(b.optString("termid"));
                    } else if (path.equals("/checkin")) {
                        answer = checkin(b.optString("termid"));
                    } else if (path.equals("/accessToken")) {
                        answer = accessToken(b.optString("termid"));
                    } else if (path.equals("/consumption")) {
                        answer = consumption(b);
                    } else {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            answer = status("000001", "请求格式错误", null);
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String pay(String rsaData) throws Exception {
        JSONObject host;
        try {
            host = new JSONObject(new String(Base64.decode(rsaData, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject().put("retCode", "1001").put("errMsg", "订单参数错误").toString();
        }
        String amount = new BigDecimal(host.getString("amount")).setScale(2).toPlainString();
        String phone = host.optString("phoneNumber");
        String fenvetixOrderId = String.format(Locale.US, "%s%06d", now(), ++serial);
        JSONObject order = new JSONObject().put("orderId", host.getString("orderNo")).put("amount", amount)
                .put("paid", false).put("notifyUrl", host.optString("notifyUrl"));
        orders.put(fenvetixOrderId, order);

        JSONObject user = new JSONObject().put("realName", host.optString("realName")).put("mobileNum", phone)
                .put("loginName", phone);
        JSONObject merchant = new JSONObject().put("merchantStatus", "1").put("user", user)
                .put("businessName", host.optString("merchantName")).put("accountType", "0")
                .put("accountName", host.optString("realName")).put("accountNo", host.optString("accountNo"));
        JSONObject data = new JSONObject().put("optCode", host.getString("optCode"))
                .put("channelType", host.optString("channelType", "0")).put("financing", false)
                .put("userInfo", new JSONObject().put("id", phone).put("exMobileNum", phone).put("loginName", phone))
                .put("merchantInfo", merchant).put("menu", new JSONArray())
                .put("merchantNo", "M" + phone).put("terminalNo", "T" + serial)
                .put("userToken", hex(bytes(16))).put("userId", phone).put("phoneNumber", phone)
                .put("channelCode", host.optString("channelCode", "SELRIBEX")).put("appId", "cashier")
                .put("fenvetixOrderId", fenvetixOrderId).put("orderId", host.getString("orderNo"))
                .put("amount", amount).put("timestamp", now()).put("isSuccessCallback", "Y");
        return new JSONObject().put("retCode", "0000").put("errMsg", "").put("retData", data).toString();
    }

    private String beforeTrans(String fenvetixOrderId) throws Exception {
        JSONObject order = orders.get(fenvetixOrderId);
        if (order == null) {
            return status("000002", "订单不存在", null);
        }
        if (order.getBoolean("paid")) {
            return status("000003", "订单已支付", null);
        }
        return status("000000", "", new JSONObject());
    }

    private String sign(String termid) throws Exception {
        byte[] tpk = bytes(8);
        terminals.put(termid, new byte[][] {tpk, null, null});
        return ok(new JSONObject().put("retcode", "00").put("tpk", hex(tpk)));
    }

    private String checkin(String termid) throws Exception {
        byte[][] keys = terminals.get(termid);
        if (keys == null) {
            return ok(new JSONObject().put("retcode", "A1").put("errmsg", "终端未签到"));
        }
        keys[1] = bytes(8);
        keys[2] = bytes(8);
        return ok(new JSONObject().put("retcode", "00").put("pik", hex(des(Cipher.ENCRYPT_MODE, keys[0], keys[1])))
                .put("mak", hex(keys[2])));
    }

    private String accessToken(String termid) throws Exception {
        byte[][] keys = terminals.get(termid);
        if (keys == null || keys[2] == null) {
            return ok(new JSONObject().put("retcode", "A1").put("errmsg", "终端未签到"));
        }
        return ok(new JSONObject().put("retcode", "00").put("accesstoken", hex(bytes(16))));
    }

    private String consumption(JSONObject b) throws Exception {
        String termid = b.optString("termid");
        byte[][] keys = terminals.get(termid);
        if (keys == null || keys[2] == null) {
            return decline("A1", "终端未签到");
        }
        String amountFen = b.optString("amount");
        String mab = (b.optString("busid") + " " + termid + " " + b.optString("tdtm") + " " + b.optString("series")
                + " " + b.optString("rnd") + " " + b.optString("pan") + " " + b.optString("inpan") + " "
                + "000000000000".substring(Math.min(12, amountFen.length())) + amountFen + " " + b.optString("fee"))
                .replaceAll("[^0-9A-Za-z,. ]", "").trim();
        if (!mac(keys[2], mab).equalsIgnoreCase(b.optString("mac"))) {
            return decline("A0", "MAC校验错");
        }
        String track2 = hex(StandInCard.decrypt(StandInCard.sessionKey(READER_MASTER_KEY, StandInCard.bytes(b.optString("rnd"))),
                StandInCard.bytes(b.optString("otrack"))));
        int d = track2.indexOf('D');
        String pan = d > 0 ? track2.substring(0, d) : "";
        if (!pins.containsKey(pan) || !StandInCard.masked(pan).equals(b.optString("pan"))) {
            return decline("14", "无效卡号");
        }
        if (track2.substring(d + 1, d + 5).compareTo(new SimpleDateFormat("yyMM", Locale.US).format(new Date())) < 0) {
            return decline("54", "卡已过期");
        }
        String block = hex(des(Cipher.DECRYPT_MODE, keys[1], StandInCard.bytes(b.optString("pinkey"))));
        int length = Integer.parseInt(block.substring(1, 2), 16);
        if (!block.substring(2, 2 + length).equals(pins.get(pan))) {
            return decline("55", "密码错误");
        }
        JSONObject order = orders.get(b.optString("thirdpartyorderno"));
        if (order == null || !new BigDecimal(order.getString("amount")).movePointRight(2).toBigInteger().toString().equals(amountFen)) {
            return decline("13", "交易金额与订单不符");
        }
        if (order.getBoolean("paid")) {
            return decline("94", "重复交易");
        }
        long amount = Long.parseLong(amountFen);
        if (balances.get(pan) < amount) {
            return decline("51", "余额不足");
        }
        balances.put(pan, balances.get(pan) - amount);
        order.put("paid", true);
        JSONObject callback = new JSONObject().put("retCode", "0000").put("orderId", order.getString("orderId"))
                .put("amount", order.getString("amount")).put("ksn", termid);
        String param = Base64.encodeToString(callback.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        notify(order.getString("notifyUrl"), param);
        return ok(new JSONObject().put("retcode", "00").put("errmsg", "交易成功").put("sid", hex(bytes(8)))
                .put("sysref", String.format(Locale.US, "%012d", serial * 1000L + random.nextInt(1000)))
                .put("sytm", now()).put("authcode", String.format(Locale.US, "%06d", random.nextInt(1000000)))
                .put("icc55", "").put("tc_asyflag", "0").put("pan", b.optString("pan"))
                .put("param", param));
    }

    /** Tells the host's backend that its order is paid (it would retry later; a stand-in doesn't). */
    private static void notify(String url, String param) {
        if (url.isEmpty()) {
            return;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setDoOutput(true);
            OutputStream out = c.getOutputStream();
            out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
            out.close();
            c.getResponseCode();
            c.disconnect();
        } catch (IOException e) {
            Util.debug(e);
        }
    }

    private String decline(String retcode, String errmsg) throws Exception {
        return ok(new JSONObject().put("retcode", retcode).put("errmsg", errmsg));
    }

    private static String ok(JSONObject data) throws Exception {
        return status("000000", "", data);
    }

    private static String status(String code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("retStatus", new JSONObject().put("retCode", code).put("errMsg", msg))
                    .put("retData", data == null ? "" : data.toString()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ANSI X9.9: DES-CBC over the zero-padded data, the last block in hex. */
    private static String mac(byte[] key, String data) throws Exception {
        byte[] plain = data.getBytes("UTF-8");
        byte[] padded = new byte[(plain.length + 7) / 8 * 8];
        System.arraycopy(plain, 0, padded, 0, plain.length);
        Cipher cipher = Cipher.getInstance("DES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(new byte[8]));
        byte[] out = cipher.doFinal(padded);
        byte[] last = new byte[8];
        System.arraycopy(out, out.length - 8, last, 0, 8);
        return hex(last);
    }

    private static byte[] des(int mode, byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "DES"));
        return cipher.doFinal(data);
    }

    private byte[] bytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static String hex(byte[] data) {
        return StandInCard.hex(data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
