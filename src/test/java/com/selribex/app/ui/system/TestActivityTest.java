package com.selribex.app.ui.system;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.selribex.app.AccountSteps;
import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.view.TestTabLayout;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** TestActivity: the three coupon lists as tabs over a pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TestActivityTest {

    @Test
    public void aTabShowsItsPageInTheSelectedStyle() throws Exception {
        AppDriver app = AccountSteps.loggedIn(BackendServer.DEMO_MOBILE, BackendServer.DEMO_PASSWORD);
        app.start(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        TestTabLayout tabs = (TestTabLayout) app.find("tl_content");
        ViewPager pages = (ViewPager) app.find("vp_content");
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select();
        app.settle();
        assertEquals(2, pages.getCurrentItem());
        TextView expired = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_title);
        TextView notUsed = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_title);
        assertEquals("已过期", expired.getText().toString());
        assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.app_color), expired.getCurrentTextColor());
        assertEquals(0xFF666666, notUsed.getCurrentTextColor());
    }
}
