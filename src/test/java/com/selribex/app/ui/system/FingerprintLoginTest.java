package com.selribex.app.ui.system;

import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.pref;
import static com.selribex.app.AccountSteps.tip;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;

/** Fingerprint login switched on in the security centre, then used after logging out; and switched off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FingerprintLoginTest {

    @Test
    public void switchedOnItLogsInAfterTheLogout() throws Exception {
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setHasEnrolledFingerprints(true);
        AppDriver app = AccountSteps.loggedIn(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        app.click("tab_mine");
        assertTrue(app.waitUntil(() -> !pref("userno").isEmpty(), 5));
        app.click("iv_setting");
        app.click("tv_safe");
        app.click("rl_biometrics");
        assertTrue(app.current() instanceof SetTouchIdActivity);
        app.click("rl_on_off");
        ShadowBiometricPrompt.failCurrentSessionOnce();
        app.settle();
        assertEquals("指纹认证失败，请再试一次", tip());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        app.settle();
        assertEquals("1", pref(pref("userno")));

        pause(app);
        app.click("iv_back");
        app.click("iv_back");
        app.click("tv_logout");
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof FingerprintLoginActivity, 5));
        assertEquals("", pref("lkey"));
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        assertTrue(app.waitForHome());
        assertTrue(!pref("lkey").isEmpty());

        app.click("tab_mine");
        app.click("iv_setting");
        app.click("tv_safe");
        app.click("rl_biometrics");
        app.click("rl_on_off");
        assertEquals("", pref(pref("userno")));
    }
}
