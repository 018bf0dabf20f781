package com.selribex.app;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selribex.app.api.retrofit.DataManager;
import com.selribex.app.ui.system.LoginActivity;
import com.selribex.app.utils.LocalData;

import java.io.File;
import java.util.Random;

import backend.BackendServer;

/** A merchant of the backend stand-in, signed in through the start (Welcome, Login, Home), and the steps done outside the app. */
public class SignedIn {
    public static final String PASSWORD = "abc12345";

    /** Registers a new account with the stand-in (it starts unverified) and gives its mobile. */
    public static String newAccount() {
        AppDriver.backend();
        String mobile = "139" + String.format("%08d", new Random().nextInt(100000000));
        DataManager.getRegistCode(mobile).blockingFirst();
        DataManager.regist(mobile, BackendServer.get().lastCode(mobile), PASSWORD).blockingFirst();
        return mobile;
    }

    /** Starts the app and logs that account in; the driver stands on Home. */
    public static AppDriver atHome(String mobile) {
        LocalData.setIsLogin(true);
        AppDriver app = new AppDriver(System.out);
        app.launch();
        app.click("tv_next");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 10));
        // the home screen opened before the session asks for its data once more; its refusal comes first
        app.waitFor(1);
        app.type("et_phone", mobile);
        app.type("et_pwd", PASSWORD);
        app.click("tv_login");
        assertTrue(app.waitForHome());
        return app;
    }

    public static String text(AppDriver app, String id) {
        return ((TextView) app.find(id)).getText().toString();
    }

    /** The signed-in merchant sends the merchant-info web form (what the user does on that page). */
    public static String sendMerchantInfo(String link) throws Exception {
        return AppDriver.post(link, "shopName=%E5%B0%8F%E5%BA%97&mcc=5411&address=%E6%9D%AD%E5%B7%9E");
    }

    /** Binds a settlement card for the signed-in merchant (the card job's own call). */
    public static void addCard(String mobile) throws Exception {
        DataManager.addCard("6222021234567891", "中国工商银行", "中国工商银行杭州西湖支行", "6222020001",
                File.createTempFile("card", ".jpg"), mobile, "1").blockingFirst();
    }
}
