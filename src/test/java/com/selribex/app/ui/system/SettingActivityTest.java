package com.selribex.app.ui.system;

import static com.selribex.app.AccountSteps.pause;
import static com.selribex.app.AccountSteps.pref;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Settings and log out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingActivityTest {

    @Test
    public void logsOutIntoTheLogin() throws Exception {
        AppDriver app = AccountSteps.loggedIn(AccountSteps.newAccount(), AccountSteps.PASSWORD);
        app.click("tab_mine");
        app.click("iv_setting");
        assertEquals("V1.0.0", ((TextView) app.find("tv_version")).getText().toString());
        app.click("tv_logout");
        app.click("tv_cancel");
        assertTrue(app.current() instanceof SettingActivity);
        pause(app);
        app.click("tv_logout");
        app.click("tv_confirm");
        assertTrue(app.waitUntil(() -> app.current() instanceof LoginActivity, 5));
        assertEquals("", pref("lkey"));
    }
}
