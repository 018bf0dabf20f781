// Stand-in for the cashier SDK's server (the payment platform behind Parameters.serviceURL and
// BusinessRequest.baseURL), which cannot be had. It runs in-process on 127.0.0.1 on a free port;
// start() also points the SDK's two hosts at it. State is in memory: orders, sessions, terminals
// and their keys, the cards the platform knows (issueCard), cashier accounts (addAccount), trades,
// saved cards (saveCard), recharge numbers (addRechargeMobile), big-amount transfer cards, reader
// bindings, merchants and app releases (release). Seeded: the cashier account 13900139000 / abc12345.
//
// rsaData, the host's order as its own backend hands it to startPayment: Base64 (UTF-8) of a JSON
// object {"optCode": "P00001" (collection) | "M00001" (device binding) | ..., "orderNo": the
// host's order number, "amount": yuan, e.g. "0.01" (left out when the amount is chosen in the
// cashier: menus, mobile charge, transfer, repayment; such an order takes any number of trades),
// and optionally "channelType" ("0" screens with a card reader, "1" the menu), "phoneNumber",
// "realName", "merchantName", "accountNo", "channelCode", "callbackUrl", "financing", "productName",
// "notifyUrl": where the platform posts the paid order's callback, as a form field param, before it
// answers the card screen}.
//
// Old stack (form fields, answers {"retCode","errMsg","retData"}, "0000" = ok; calls that act for
// a user carry the session's userToken, else "1023"):
//   business/pay.json param=rsaData: opens an order, answers what the SDK routes on (optCode,
//   channelType), the merchant and user, the order and a session token. Account steps (B0000x)
//   get a securityParam; partner/bindThirdPartner.json (an account's password, 1002 unknown,
//   1004 wrong) and setProtectPassword.json answer with the order that follows them: the host's
//   order as a collection (P00001), as rsaData with "retCode":"0000". Passwords come RSA-encrypted
//   under the platform's public key (encrypt.RSAEncrypt), the private half of which is here.
//   verifyProtectPwd.json; queryCtrbtFee.json (fee 0.6% in fen); queryFullRecords.json (the
//   user's trades by type code P01 收款 P02 转账 P03 信用卡还款 P04 手机充值 P05 商户缴费 and
//   dates, 10 a page, with totals per type in fen); merchantInfo.json (opens or corrects the
//   user's merchant); checkUserDeviceInfoWithChannelNo.json / bindPsamCardToUser.json (readers
//   bound to users; no IMSI is 1026); getBankListForPay.json, getbankByCardNo/{no}.json,
//   getBankInfo/{no}.json (banks and their card BINs); getUserCardRecord[ForXYKHK]/{user}.json,
//   updateUserCard (PUT), deleteUserCard (DELETE) (saved cards); getFee/{x}.json and
//   getParameter.json (transfer fee rules and the big-amount limit); getRechargeAmount.json,
//   getRechargeMobile.json, updateRechargeMobileMark.json, deleteRechargeMobileHis.json;
//   getShuakaqiList.json (releases newer than the version; download/ serves the file);
//   getBusiDesc.json (a business's description), queryService.json (the service number);
//   queryTrans.json and partner/commitTransactionS.json by busid: M20021 opens a big-amount
//   transfer card, M30030 closes it, M50030 lists them ("cardNo||name||bank||status||img" joined
//   by "^^", with acctsum and rownum).
// New stack (JSON {sid, tenantId, appId, body}, answers {"retStatus":{"retCode","errMsg"},
// "retData"}, "000000" = ok, the business answer inside has "retcode" "00" = ok):
//   transaction/beforeTrans {lklOrderId}: the order must be open.
//   transaction/barcodePay {lklOrderId, barcode}: pays the order by a payment code (10-15..
//   WeChat, 25-30.. Alipay, 62.. UnionPay, 18 digits), answering payType and param.
//   sign {termid}: makes the terminal's TPK.  checkin {termid}: makes the PIK (given DES-encrypted
//   under the TPK) and the MAK.  accessToken {termid}: a token for a signed-in terminal.
//   consumption: checks the MAC (MabFilter's input: busid termid tdtm series rnd pan inpan amount
//   fee, amount as 12 digits of fen; ANSI X9.9 DES-CBC with the MAK), the card (otrack is track 2
//   triple-DES-encrypted by the stand-in reader under its master key diversified by rnd; its PAN
//   must match pan), the PIN (pinkey, the block "0"+length+PIN+F.. under the PIK) and the card's
//   balance, then pays the order and books the trade. On a revocation order (P00003), or after the
//   user confirmed a revocation with verifyProtectPwd (the menu's 撤销交易), it instead refunds the
//   user's latest unrevoked collection of that amount by that card. Declines: A0 bad MAC, 14 unknown
//   or mismatched card, 54 expired, 55 wrong PIN, 51 balance too low, 13 amount not the order's,
//   94 order already paid, 25 no collection to revoke.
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
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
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

    /** The private half of the platform key whose public half encrypt.RSAEncrypt holds (PKCS#8, Base64). */
    private static final String PASSWORD_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAJdDUZAFVIair3iZdtKA5p70dkL3VMp+rsK69VMGUviEF/47mcE1EdJjSKRCzRiIY30ScufNn1EFLcTEmPfMe0duvpvHnQwEfV/v+K9fZiisfauD51uefLgoEk/2y3L/HnbuJF7madkgtqzMvvyFRSf5ezUBLnmtQz3V44FJd2PHAgMBAAECgYBFxljeXYcTIAJfWDM2gR1g35WZ6GtliTBmRUWbCcTGPHCw5p9TP368FO5STzo6gdeavyLgCLrf7cqiBKonTFzk7gN05tddD+j05Bzrv+pmIVApTH7J1PPbrSROYmJmpyv3L7/ya0sFXxARKpFNvCTtojcpPrdTgA7r/5uqcTRnUQJBAMbMPUQLYXrk9SsYQUDO+vEd/rQNEh8GOUH6fQHEsAv0qaOlg4QmKffhmsJQ6783b/2H3ladNvYg6GrPWND0MG8CQQDCyZZgK4QU1i9uqgyK6eDEfc7U0HPs6FgoOIgvqVuVQUXE/GMXkDR/eXgCMefGkITv5McmQ9fYJdSdEaauS34pAkEAw39cjIronROF6pBas2IYs3982BG2jV3wdurffhqvycIcBTuifxWM1iE9sPQlMhFRh7DSvLi0sQ0hotAvlqVc7wJBAJxgxo7yoJkx0uafMm6bkM1uywvjRg4eAhhYOk05Q8MxodehX9Rc+yiT1hq9AfxRrcgB/TflI3Xt+SEYOJ6ZEPECQHljX6lrU05h9p8vVY5wSBCWEiStmYh71Nt4k9/ZIRehoTw/gavB2lYWRh0ngvhya6MsXqPLwK7hQJbv4TSluvQ=";

    /** Banks: code, name, transfer code, real-time transfer code, flags (common batch payment), debit BIN, credit BIN. */
    private static final String[][] BANKS = {
            {"0102", "工商银行", "ICBC", "ICBCP", "111", "622202", "625330"},
            {"0103", "农业银行", "ABC", "ABCP", "111", "622848", "622836"},
            {"0308", "招商银行", "CMB", "CMBP", "110", "621483", "622575"}};

    /** Trade types by code: what a record and its total are called. */
    private static final String[][] TYPES = {
            {"P01", "收款", "收款"}, {"P02", "转账", "转账"}, {"P03", "信用卡还款", "信用卡还款"},
            {"P04", "手机充值", "手机充值"}, {"P05", "商户缴费", "资金归集"}};

    private final HttpServer http;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JSONObject> orders = new HashMap<String, JSONObject>();
    private final Map<String, byte[][]> terminals = new HashMap<String, byte[][]>();
    private final Map<String, String> pins = new HashMap<String, String>();
    private final Map<String, Long> balances = new HashMap<String, Long>();
    private final Map<String, String> sessions = new HashMap<String, String>();
    private final Map<String, JSONObject> accounts = new HashMap<String, JSONObject>();
    private final Map<String, JSONObject> merchants = new HashMap<String, JSONObject>();
    private final Map<String, String> readers = new HashMap<String, String>();
    private final List<JSONObject> trades = new ArrayList<JSONObject>();
    private final List<JSONObject> cards = new ArrayList<JSONObject>();
    private final List<JSONObject> bigAmountCards = new ArrayList<JSONObject>();
    private final List<JSONObject> rechargeMobiles = new ArrayList<JSONObject>();
    private final List<JSONObject> releases = new ArrayList<JSONObject>();
    /** Users who confirmed a revocation with their protect password: their next card trade is that refund. */
    private final List<String> revoking = new ArrayList<String>();
    private int serial;
    private static CashierServer running;

    private CashierServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this);
        http.start();
        try {
            // a cashier account a host's user can bind to (B00001); the host's own user 13800138000 has none
            addAccount("13900139000", "abc12345", null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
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

    /** Opens a cashier account with its login password and, when not null, its protect password. */
    public synchronized void addAccount(String mobile, String password, String protectPassword) throws Exception {
        accounts.put(mobile, new JSONObject().put("password", password).putOpt("protect", protectPassword));
    }

    /** Saves a card for a user: a credit card to repay, or a transfer payee with its holder. Gives its id. */
    public synchronized String saveCard(String mobile, boolean credit, String cardNo, String name, String memo) throws Exception {
        String[] bank = bank(cardNo);
        JSONObject card = new JSONObject().put("user", mobile).put("credit", credit).put("cardId", "C" + (++serial))
                .put("cardNo", cardNo).put("cardMemo", memo).put("accountName", name).put("bankName", bank[1])
                .put("bankFullName", bank[1]).put("bankFullNameCode", bank[0]).put("subBankFullNameCode", bank[0])
                .put("bankCode", bank[2]);
        cards.add(card);
        return card.getString("cardId");
    }

    /** Remembers a number a user has charged, with its mark. */
    public synchronized void addRechargeMobile(String owner, String mobile, String mark) throws Exception {
        rechargeMobiles.add(new JSONObject().put("owner", owner).put("mobileNo", mobile).put("mobileMark", mark));
    }

    /** Publishes a version of the app; getShuakaqiList offers it to older versions. */
    public synchronized void release(String version, String title, String desc, boolean mustup) throws Exception {
        releases.add(new JSONObject().put("version", version).put("descTitle", title).put("clientDesc", desc)
                .put("clientUrl", url() + "download/" + version + ".apk").put("mustup", mustup ? "1" : "0"));
    }

    /** The user's saved cards, as the platform holds them. */
    public synchronized List<String> savedCards(String mobile) {
        List<String> list = new ArrayList<String>();
        for (JSONObject card : cards) {
            if (card.optString("user").equals(mobile)) {
                list.add(card.optString("cardNo") + " " + card.optString("cardMemo"));
            }
        }
        return list;
    }

    /** The numbers a user has charged, with their marks. */
    public synchronized List<String> rechargeMobiles(String owner) {
        List<String> list = new ArrayList<String>();
        for (JSONObject m : rechargeMobiles) {
            if (m.optString("owner").equals(owner)) {
                list.add(m.optString("mobileNo") + " " + m.optString("mobileMark"));
            }
        }
        return list;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = read(exchange.getRequestBody());
        String answer;
        try {
            synchronized (this) {
                if (path.startsWith("/download/")) {
                    byte[] apk = path.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, apk.length);
                    exchange.getResponseBody().write(apk);
                    exchange.close();
                    return;
                } else if (path.startsWith("/apos/")) {
                    Map<String, String> p = form(exchange.getRequestURI().getRawQuery());
                    p.putAll(form(body));
                    answer = old(path.substring(6).replace(".json", "").split("/"), p);
                } else {
                    JSONObject request = new JSONObject(body);
                    JSONObject b = request.optJSONObject("body");
                    if (path.equals("/transaction/beforeTrans")) {
                        answer = beforeTrans(request.optString("lklOrderId"));
                    } else if (path.equals("/transaction/barcodePay")) {
                        answer = barcodePay(request.optString("lklOrderId"), request.optString("barcode"));
                    } else if (path.equals("/sign")) {
                        answer = sign(b.optString("termid"));
                    } else if (path.equals("/checkin")) {
                        answer = checkin(b.optString("termid"));
                    } else if (path.equals("/accessToken")) {
                        answer = accessToken(b.optString("termid"));
                    } else if (path.equals("/consumption")) {
                        answer = consumption(b);
                    } else {
                        answer = null;
                    }
                }
            }
        } catch (Exception e) {
            answer = path.startsWith("/apos/") ? result("1001", "请求格式错误", new JSONObject())
                    : status("000001", "请求格式错误", null);
        }
        if (answer == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String old(String[] route, Map<String, String> p) throws Exception {
        String name = route.length > 1 && route[0].equals("partner") || route[0].equals("business") ? route[1] : route[0];
        if (name.equals("pay")) {
            return pay(p.get("param"));
        } else if (name.equals("bindThirdPartner")) {
            return bindThirdPartner(p);
        } else if (name.equals("getBankListForPay")) {
            return bankList(p.get("bankCode"));
        } else if (name.equals("getbankByCardNo")) {
            String[] bank = bank(route[1]);
            boolean credit = route[1].startsWith(bank[6]);
            return bank[0].length() == 0 ? result("1041", "无法识别的卡号", new JSONObject()) : done(new JSONObject()
                    .put("bankCode", bank[0]).put("bankName", bank[1]).put("cardType", credit ? 2 : 1)
                    .put("cardCategory", credit ? "贷记卡" : "借记卡"));
        } else if (name.equals("getFee")) {
            return done(new JSONArray().put(fee("1", "200", "2500", "0.001", "普通到账(次日)"))
                    .put(fee("2", "300", "3500", "0.002", "快速到账(2小时)")).put(fee("3", "500", "5000", "0.003", "实时到账")));
        } else if (name.equals("getParameter")) {
            return "DEZZXE0".equals(p.get("key")) ? done(new JSONArray().put(new JSONObject()
                    .put("dictValue", "单笔转账超过50000元，需先开通大额转账|50000"))) : result("1001", "参数不存在", new JSONObject());
        } else if (name.equals("getRechargeAmount")) {
            if (!p.get("mobile").matches("1[3-9]\\d{9}")) {
                return result("1001", "手机号码无效", new JSONObject());
            }
            JSONArray amounts = new JSONArray();
            for (String yuan : new String[] {"30", "50", "100", "200", "300"}) {
                amounts.put(new JSONObject().put("cardName", yuan).put("cardCode", "CZ" + yuan));
            }
            return done(amounts);
        } else if (name.endsWith("RechargeMobile") || name.endsWith("RechargeMobileHis") || name.endsWith("RechargeMobileMark")) {
            return rechargeMobile(name, p);
        } else if (name.equals("getShuakaqiList")) {
            JSONArray newer = new JSONArray();
            for (JSONObject r : releases) {
                if (r.getString("version").compareTo(p.get("version")) > 0) {
                    newer.put(r);
                }
            }
            return done(newer);
        } else if (name.equals("getBusiDesc")) {
            return done(new JSONArray().put(new JSONObject().put("aContent", "<p>" + p.get("busId")
                    + "：按所选到账方式收取手续费，单笔超过限额需先开通大额转账。</p>")));
        } else if (name.equals("queryService")) {
            return done(new JSONObject().put("serverTel", "95000"));
        } else if (name.equals("checkUserDeviceInfoWithChannelNo")) {
            String user = readers.get(p.get("psamNo"));
            return done(new JSONObject().put("state", user == null ? "0" : user.equals(p.get("loginName")) ? "1" : "-2")
                    .put("msg", user == null ? "刷卡器未开通" : ""));
        }
        String user = sessions.get(p.get("userToken"));
        if (user == null) {
            return result("1023", "登录已失效，请重新登录", new JSONObject());
        } else if (name.equals("setProtectPassword") || name.equals("verifyProtectPwd")) {
            return protectPassword(user, name, p);
        } else if (name.equals("queryCtrbtFee")) {
            long fen = fen(p.get("amount"));
            if (fen <= 0) {
                return result("1001", "金额错误", new JSONObject());
            }
            long fee = (fen * 6 + 999) / 1000;
            return done(new JSONObject().put("fee", String.valueOf(fee)).put("price", String.valueOf(fen + fee))
                    .put("sid", hex(bytes(8))));
        } else if (name.equals("queryFullRecords")) {
            return records(user, p);
        } else if (name.equals("merchantInfo")) {
            return merchantInfo(user, p);
        } else if (name.equals("bindPsamCardToUser")) {
            String bound = readers.get(p.get("psamNo"));
            if (p.get("deviceId").length() == 0) {
                return result("1026", "请插入SIM卡", new JSONObject());
            } else if (bound != null && !bound.equals(user)) {
                return result("1027", "该刷卡器已被其他用户绑定", new JSONObject());
            }
            readers.put(p.get("psamNo"), user);
            return done(new JSONObject());
        } else if (name.equals("getBankInfo")) {
            String[] bank = bank(route[1]);
            if (bank[0].length() == 0 || !route[1].startsWith(bank[6])) {
                return result("1041", "暂不支持该卡还款", new JSONObject());
            }
            return done(new JSONObject().put("repaydate", new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                    .format(new Date(System.currentTimeMillis() + 86400000L))).put("agreement", bank[1] + "信用卡还款协议"));
        } else if (name.startsWith("getUserCardRecord") || name.endsWith("UserCard")) {
            return userCards(user, name, route.length > 2 ? route[2] : p.get("cardId"), p.get("cardMemo"));
        } else if (name.equals("queryTrans") || name.equals("commitTransactionS")) {
            return bigAmount(user, p);
        }
        return null;
    }

    private String pay(String rsaData) throws Exception {
        JSONObject host;
        try {
            host = new JSONObject(new String(Base64.decode(rsaData, Base64.DEFAULT), "UTF-8"));
        } catch (Exception e) {
            return new JSONObject().put("retCode", "1001").put("errMsg", "订单参数错误").toString();
        }
        String amount = host.has("amount") ? new BigDecimal(host.getString("amount")).setScale(2).toPlainString() : "";
        String phone = host.optString("phoneNumber");
        String fenvetixOrderId = String.format(Locale.US, "%s%06d", now(), ++serial);
        String token = hex(bytes(16));
        sessions.put(token, phone);
        JSONObject order = new JSONObject().put("orderId", host.getString("orderNo")).put("amount", amount)
                .put("paid", false).put("notifyUrl", host.optString("notifyUrl")).put("user", phone).put("host", host);
        orders.put(fenvetixOrderId, order);

        JSONObject user = new JSONObject().put("realName", host.optString("realName")).put("mobileNum", phone)
                .put("loginName", phone);
        JSONObject merchant = merchants.containsKey(phone) ? merchants.get(phone)
                : new JSONObject().put("businessName", host.optString("merchantName"))
                .put("accountName", host.optString("realName")).put("accountNo", host.optString("accountNo"));
        merchant.put("merchantStatus", "1").put("user", user).put("accountType", "0");
        JSONObject data = new JSONObject().put("optCode", host.getString("optCode"))
                .put("channelType", host.optString("channelType", "0")).put("financing", host.optBoolean("financing"))
                .put("userInfo", new JSONObject().put("id", phone).put("exMobileNum", phone).put("loginName", phone))
                .put("merchantInfo", merchant).put("menu", new JSONArray())
                .put("merchantNo", "M" + phone).put("terminalNo", "T" + serial)
                .put("userToken", token).put("userId", phone).put("phoneNumber", phone)
                .put("channelCode", host.optString("channelCode", "SELRIBEX")).put("appId", "cashier")
                .put("fenvetixOrderId", fenvetixOrderId).put("orderId", host.getString("orderNo"))
                .put("amount", amount).put("timestamp", now()).put("isSuccessCallback", "Y")
                .put("callbackUrl", host.optString("callbackUrl")).put("productName", host.optString("productName"))
                .put("securityParam", host.getString("optCode").startsWith("B") ? fenvetixOrderId : "");
        return new JSONObject().put("retCode", "0000").put("errMsg", "").put("retData", data).toString();
    }

    /** The order that follows an account step: the host's order as a collection, for the given mobile. */
    private String followUp(String securityParam, String mobile) throws Exception {
        JSONObject host = new JSONObject(orders.get(securityParam).getJSONObject("host").toString());
        host.put("retCode", "0000").put("optCode", "P00001").put("phoneNumber", mobile);
        return Base64.encodeToString(host.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    private String bindThirdPartner(Map<String, String> p) throws Exception {
        JSONObject account = accounts.get(p.get("mobile"));
        if (!orders.containsKey(p.get("params"))) {
            return result("1001", "绑定参数错误", new JSONObject());
        } else if (account == null) {
            return result("1002", "用户名不存在", new JSONObject());
        } else if (!account.getString("password").equals(decrypt(p.get("password")))) {
            return result("1004", "用户名或密码错误", new JSONObject());
        }
        return done(new JSONObject().put("param", followUp(p.get("params"), p.get("mobile"))));
    }

    private String protectPassword(String user, String name, Map<String, String> p) throws Exception {
        String password = decrypt(p.get("protectPassword"));
        JSONObject account = accounts.get(user);
        if (name.equals("verifyProtectPwd")) {
            if (account == null || !account.has("protect")) {
                return result("1005", "尚未设置保护密码", new JSONObject());
            }
            if (!account.getString("protect").equals(password)) {
                return result("1004", "保护密码错误", new JSONObject());
            }
            revoking.add(user);
            return done(new JSONObject());
        } else if (password.length() < 6 || password.length() > 20 || !orders.containsKey(p.get("securityParam"))) {
            return result("1001", "保护密码设置失败", new JSONObject());
        }
        if (account == null) {
            accounts.put(user, account = new JSONObject().put("password", password));
        }
        account.put("protect", password);
        return done(new JSONObject().put("securityParam", followUp(p.get("securityParam"), user)));
    }

    private String merchantInfo(String user, Map<String, String> p) throws Exception {
        for (String field : new String[] {"realName", "idCardNo", "businessName", "accountNo"}) {
            if (p.get(field) == null || p.get(field).length() == 0) {
                return result("1001", "商户资料不完整", new JSONObject());
            }
        }
        if (bank(p.get("accountNo"))[0].length() == 0) {
            return result("1041", "结算卡号无法识别", new JSONObject());
        }
        merchants.put(user, new JSONObject().put("businessName", p.get("businessName")).put("merNo", "M" + user)
                .put("accountName", p.get("realName")).put("accountNo", p.get("accountNo"))
                .put("bankName", bank(p.get("accountNo"))[1]).put("email", p.get("email")));
        JSONObject callback = new JSONObject().put("retCode", "0000").put("merchantNo", "M" + user);
        return done(new JSONObject().put("param", Base64.encodeToString(callback.toString().getBytes("UTF-8"), Base64.NO_WRAP)));
    }

    private String records(String user, Map<String, String> p) throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        long from = f.parse(p.get("startDate")).getTime();
        long to = f.parse(p.get("endDate")).getTime();
        String code = p.get("dealType") == null ? "" : p.get("dealType");
        List<JSONObject> found = new ArrayList<JSONObject>();
        Map<String, long[]> totals = new HashMap<String, long[]>();
        long[] revoked = new long[2];
        for (int i = trades.size() - 1; i >= 0; i--) {
            JSONObject t = trades.get(i);
            long time = t.getLong("dealDateTime");
            if (!t.getString("user").equals(user) || time < from || time > to) {
                continue;
            }
            long fen = fen(t.getString("dealAmount"));
            long[] total = totals.get(t.getString("code"));
            if (total == null) {
                totals.put(t.getString("code"), total = new long[2]);
            }
            total[0]++;
            total[1] += fen;
            boolean isRevoked = "REVOCATION_SUCCESS".equals(t.optString("posStatus"));
            if (isRevoked) {
                revoked[0]++;
                revoked[1] += fen;
            }
            if (code.length() == 0 || code.equals(t.getString("code"))) {
                found.add(t);
            }
        }
        JSONArray transTotal = new JSONArray();
        for (String[] type : TYPES) {
            long[] total = totals.get(type[0]);
            if (total != null) {
                transTotal.put(total(type[2], total));
            }
        }
        transTotal.put(total("撤销", revoked));
        int page = Integer.parseInt(p.get("page"));
        JSONArray list = new JSONArray();
        long count = 0;
        long amount = 0;
        for (int i = 0; i < found.size(); i++) {
            count++;
            amount += fen(found.get(i).getString("dealAmount"));
            if (i >= (page - 1) * 10 && i < page * 10) {
                list.put(found.get(i));
            }
        }
        return done(new JSONObject().put("page", page).put("totalPage", (found.size() + 9) / 10).put("totalCount", found.size())
                .put("records", list).put("transTotal", transTotal).put("successCount", String.valueOf(count))
                .put("successAmount", String.valueOf(amount)).put("cancelCount", String.valueOf(revoked[0]))
                .put("cancelAmount", String.valueOf(revoked[1])));
    }

    private static JSONObject total(String name, long[] total) throws Exception {
        return new JSONObject().put("dealTypeName", name).put("successCount", String.valueOf(total[0]))
                .put("successAmount", String.valueOf(total[1]));
    }

    private String bankList(String bankCode) throws Exception {
        JSONArray list = new JSONArray();
        for (String[] bank : BANKS) {
            if (bankCode == null || bankCode.length() == 0 || bank[0].equals(bankCode)) {
                list.put(new JSONObject().put("bankCode", bank[0]).put("bankname", bank[1]).put("bankaliasb", bank[2])
                        .put("bankaliasp", bank[3]).put("bankimg", url() + "bankimg/" + bank[2] + ".png")
                        .put("commonflag", bank[4].substring(0, 1)).put("batchflag", bank[4].substring(1, 2))
                        .put("paymentflag", bank[4].substring(2, 3)));
            }
        }
        return list.length() == 0 ? result("1041", "暂不支持该银行", new JSONObject()) : done(list);
    }

    /** The bank a card number belongs to by its BIN; an unknown card gives empty fields. */
    private static String[] bank(String cardNo) {
        String no = cardNo.replace(" ", "");
        for (String[] bank : BANKS) {
            if (no.startsWith(bank[5]) || no.startsWith(bank[6])) {
                return bank;
            }
        }
        return new String[] {"", "", "", "", "000", "-", "-"};
    }

    private static JSONObject fee(String id, String min, String max, String rate, String name) throws Exception {
        return new JSONObject().put("feeId", id).put("minFee", min).put("maxFee", max).put("chargeRate", rate)
                .put("realName", name);
    }

    private String userCards(String user, String name, String cardId, String memo) throws Exception {
        boolean listing = name.startsWith("getUserCardRecord");
        JSONArray list = new JSONArray();
        for (Iterator<JSONObject> it = cards.iterator(); it.hasNext(); ) {
            JSONObject card = it.next();
            if (!card.getString("user").equals(user)) {
                continue;
            } else if (listing) {
                if (card.getBoolean("credit") == name.endsWith("XYKHK")
                        && (cardId == null || cardId.length() == 0 || cardId.equals(card.getString("cardId")))) {
                    list.put(card);
                }
            } else if (card.getString("cardId").equals(cardId)) {
                if (name.equals("deleteUserCard")) {
                    it.remove();
                } else {
                    card.put("cardMemo", memo);
                }
                return done(new JSONObject());
            }
        }
        return listing ? done(list) : result("1001", "卡片不存在", new JSONObject());
    }

    private String rechargeMobile(String name, Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (Iterator<JSONObject> it = rechargeMobiles.iterator(); it.hasNext(); ) {
            JSONObject m = it.next();
            if (!m.getString("owner").equals(p.get("mobile"))) {
                continue;
            } else if (name.equals("getRechargeMobile")) {
                list.put(m);
            } else if (m.getString("mobileNo").equals(p.get("mobileNo"))) {
                if (name.equals("deleteRechargeMobileHis")) {
                    it.remove();
                } else {
                    m.put("mobileMark", p.get("mobileMark"));
                }
                return done(new JSONObject());
            }
        }
        return name.equals("getRechargeMobile") ? done(list) : result("1001", "没有该充值号码", new JSONObject());
    }

    /** Big-amount transfer cards: open (M20021), close (M30030) and list (M50030) by busid. */
    private String bigAmount(String user, Map<String, String> p) throws Exception {
        String busid = p.get("busid");
        JSONObject found = null;
        List<JSONObject> mine = new ArrayList<JSONObject>();
        for (JSONObject card : bigAmountCards) {
            if (card.getString("user").equals(user)) {
                mine.add(card);
                if (card.getString("cardNo").equals(p.get("pan"))) {
                    found = card;
                }
            }
        }
        if ("M20021".equals(busid)) {
            if (found != null) {
                return result("1001", "该卡已开通大额转账", new JSONObject());
            } else if (bank(p.get("pan"))[0].length() == 0) {
                return result("1041", "卡号无法识别", new JSONObject());
            }
            bigAmountCards.add(new JSONObject().put("user", user).put("cardNo", p.get("pan")).put("name", p.get("blname"))
                    .put("bank", p.get("ebkname")).put("img", url() + "bankimg/" + bank(p.get("pan"))[2] + ".png"));
            return done(new JSONObject());
        } else if ("M30030".equals(busid)) {
            if (found == null) {
                return result("1001", "该卡未开通大额转账", new JSONObject());
            }
            bigAmountCards.remove(found);
            return done(new JSONObject());
        } else if ("M50030".equals(busid)) {
            int from = Integer.parseInt(p.get("rownum"));
            StringBuilder info = new StringBuilder();
            for (int i = from; i < mine.size() && i < from + 10; i++) {
                JSONObject card = mine.get(i);
                info.append(info.length() == 0 ? "" : "^^").append(card.getString("cardNo")).append("||")
                        .append(card.getString("name")).append("||").append(card.getString("bank")).append("||1||")
                        .append(card.getString("img"));
            }
            return done(new JSONObject().put("info", info.toString()).put("acctsum", String.valueOf(mine.size()))
                    .put("rownum", String.valueOf(Math.min(mine.size(), from + 10))));
        }
        return result("1001", "不支持的业务", new JSONObject());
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

    private String barcodePay(String fenvetixOrderId, String barcode) throws Exception {
        JSONObject order = orders.get(fenvetixOrderId);
        if (order == null || order.getBoolean("paid")) {
            return status("000003", order == null ? "订单不存在" : "订单已支付", null);
        }
        String type = !barcode.matches("\\d{18}") ? null : barcode.matches("1[0-5].*") ? "WECHAT"
                : barcode.matches("(2[5-9]|30).*") ? "ALIPAY" : barcode.startsWith("62") ? "UNIONPAY" : null;
        if (type == null) {
            return ok(new JSONObject().put("retcode", "14").put("errmsg", "无效的付款码"));
        }
        order.put("paid", true);
        JSONObject callback = new JSONObject().put("retCode", "0000").put("orderId", order.getString("orderId"))
                .put("amount", order.getString("amount")).put("payType", type);
        return ok(new JSONObject().put("retcode", "00").put("payType", type)
                .put("param", Base64.encodeToString(callback.toString().getBytes("UTF-8"), Base64.NO_WRAP)));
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
        String orderAmount = order == null ? "-" : order.getString("amount");
        if (orderAmount.length() > 0 && !(fen(orderAmount) + "").equals(amountFen)) {
            return decline("13", "交易金额与订单不符");
        }
        if (order.getBoolean("paid")) {
            return decline("94", "重复交易");
        }
        long amount = Long.parseLong(amountFen);
        String optCode = order.getJSONObject("host").getString("optCode");
        JSONObject trade = null;
        if (revoking.remove(order.getString("user")) | "P00003".equals(optCode)) {
            for (int i = trades.size() - 1; i >= 0 && trade == null; i--) {
                JSONObject t = trades.get(i);
                trade = t.getString("user").equals(order.getString("user")) && pan.equals(t.getString("card"))
                        && "RECEIVE_SUCCESS".equals(t.optString("posStatus")) && fen(t.getString("dealAmount")) == amount ? t : null;
            }
            if (trade == null) {
                return decline("25", "原交易不存在");
            }
            trade.put("posStatus", "REVOCATION_SUCCESS");
            amount = -amount;
        } else if (balances.get(pan) < amount) {
            return decline("51", "余额不足");
        }
        balances.put(pan, balances.get(pan) - amount);
        order.put("paid", orderAmount.length() > 0);
        String sysref = String.format(Locale.US, "%012d", serial * 1000L + random.nextInt(1000));
        String authcode = String.format(Locale.US, "%06d", random.nextInt(1000000));
        if (trade == null) {
            String code = optCode.equals("C00003") ? "P02" : optCode.equals("C00004") ? "P03"
                    : optCode.equals("C00002") ? "P04" : optCode.equals("P00002") ? "P05" : "P01";
            String typeName = "";
            for (String[] type : TYPES) {
                typeName = type[0].equals(code) ? type[1] : typeName;
            }
            trades.add(new JSONObject().put("user", order.getString("user")).put("card", pan).put("code", code)
                    .put("dealTypeName", typeName).put("dealAmount", new BigDecimal(amount).movePointLeft(2).toPlainString())
                    .put("dealDateTime", String.valueOf(System.currentTimeMillis())).put("status", "SUCCESS")
                    .put("posStatus", code.equals("P01") ? "RECEIVE_SUCCESS" : "").put("busname", "手机收单消费")
                    .put("paymentAccount", b.optString("pan")).put("sysSeq", sysref).put("authCode", authcode).put("merChantCode", "M" + order.getString("user"))
                    .put("merchantName", order.getJSONObject("host").optString("merchantName")).put("pasm", termid)
                    .put("batchNo", "000001").put("voucherCode", String.format(Locale.US, "%06d", serial))
                    .put("handlingCharge", "0.00").put("collectionAccount", order.getString("user")));
        }
        JSONObject callback = new JSONObject().put("retCode", "0000").put("orderId", order.getString("orderId"))
                .put("amount", new BigDecimal(amountFen).movePointLeft(2).toPlainString()).put("ksn", termid);
        String param = Base64.encodeToString(callback.toString().getBytes("UTF-8"), Base64.NO_WRAP);
        notify(order.getString("notifyUrl"), param);
        return ok(new JSONObject().put("retcode", "00").put("errmsg", "交易成功").put("sid", hex(bytes(8)))
                .put("sysref", sysref).put("sytm", now()).put("authcode", authcode)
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

    private static String done(Object data) throws Exception {
        return result("0000", "", data);
    }

    private static String result(String code, String msg, Object data) {
        try {
            return new JSONObject().put("retCode", code).put("errMsg", msg).put("retData", data).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String status(String code, String msg, JSONObject data) {
        try {
            return new JSONObject().put("retStatus", new JSONObject().put("retCode", code).put("errMsg", msg))
                    .put("retData", data == null ? "" : data.toString()).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Yuan, as the SDK sends it, in fen; 0 when it is no amount. */
    private static long fen(String yuan) {
        try {
            return new BigDecimal(yuan.replace(",", "")).movePointRight(2).longValue();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A password as the SDK sends it (RSA under the platform's public key, Base64); "" when it is none. */
    private static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(PASSWORD_KEY, Base64.NO_WRAP))));
            return new String(cipher.doFinal(Base64.decode(base64, Base64.NO_WRAP)), "UTF-8");
        } catch (Exception e) {
            return "";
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
        for (String pair : body == null ? new String[0] : body.split("&")) {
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
