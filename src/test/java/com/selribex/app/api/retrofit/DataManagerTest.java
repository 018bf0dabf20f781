package com.selribex.app.api.retrofit;

import static org.junit.Assert.assertEquals;

import com.selribex.app.AppDriver;
import com.selribex.app.api.retrofit.gson.ApiConsumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's call path (DataManager, ParamsManager, Retrofit, the converter, ApiConsumer) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {
    private String shown;

    @Test
    public void successAndErrorReachTheCaller() {
        AppDriver.backend();
        assertEquals("《隐私政策》", DataManager.getSecretRuleInfo().blockingFirst().getRespData().getTextName());
        DataManager.getRegistCode("1380000").subscribe(reply -> shown = "success", new ApiConsumer() {
            @Override
            public void showMsg(String msg) {
                shown = msg;
            }
        });
        assertEquals("手机号格式不正确", shown);
    }
}
