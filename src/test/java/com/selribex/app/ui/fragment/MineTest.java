package com.selribex.app.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.ui.index.HomeActivity;
import com.selribex.app.utils.LocalData;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The Mine page: the profile, the menu the backend sends and where each of its types leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MineTest {

    public static AppDriver atMine() {
        AppDriver app = HomeFeedTest.atHome();
        app.click("tab_mine");
        assertTrue(app.waitUntil(() -> menu(app).getAdapter().getItemCount() == 8, 10));
        return app;
    }

    public static RecyclerView menu(AppDriver app) {
        return ((HomeActivity) app.current()).getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName())
                .getView().findViewById(R.id.rv_content);
    }

    /** Taps the menu row at that position, as a person would after the screen settled. */
    public static String tap(AppDriver app, int position) {
        app.waitFor(1);
        menu(app).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_item).performClick();
        app.settle();
        // the screen opened has done its loading (a back would only close its spinner)
        app.waitUntil(() -> app.dialog() == null, 5);
        return app.current() instanceof HomeActivity ? null : app.current().getClass().getSimpleName();
    }

    @Test
    public void profileAndMenuRoutedByItemType() {
        AppDriver app = atMine();
        assertEquals("*三", ((TextView) app.find("tv_name")).getText().toString());
        assertEquals("138****0000", ((TextView) app.find("tv_phone")).getText().toString());
        assertEquals(View.VISIBLE, app.find("ll_kaola").getVisibility());
        // the points row carries the amount getScore gives
        assertTrue(app.waitUntil(() -> " ¥ 12.00".equals(((TextView) menu(app).findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tv_desc_range)).getText().toString()), 10));

        String base = BackendServer.start();
        assertEquals("WebViewActivity", tap(app, 0));
        assertEquals(base + "h5/bill.html", app.current().getIntent().getStringExtra("load_url"));
        app.back();
        assertEquals("ScoreActivity", tap(app, 1));
        app.back();
        assertEquals("TicketActivity", tap(app, 2));
        app.back();
        assertEquals("CardActivity", tap(app, 3));
        app.back();
        // the row titled 客服中心 opens the help centre with the merchant's numbers
        assertEquals("WebViewActivity", tap(app, 6));
        assertTrue(app.current().getIntent().getStringExtra("load_url").contains("agentId=" + LocalData.getUserParams().getUserNo()));
        app.back();
        assertEquals("SettingActivity", tap(app, 7));
    }

    @Test
    public void gatedRowsLeadToVerificationOrTheChargeTab() {
        AppDriver app = atMine();
        app.waitFor(1);
        LocalData.getUserParams().setIs_activate("0");
        assertEquals(null, tap(app, 1));
        assertTrue(((HomeActivity) app.current()).getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).isHidden());

        app.click("tab_mine");
        app.waitFor(1);
        LocalData.getUserParams().setIsMainCard("0");
        assertEquals("VerifyActivity", tap(app, 4));
    }
}
