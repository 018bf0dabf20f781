package com.selribex.app.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.ui.dialog.score.TicketDialog;
import com.selribex.app.ui.fragment.HomeFeedTest;
import com.selribex.app.ui.fragment.MineTest;
import com.selribex.app.ui.fragment.ticket.TicketNotUsedFragment;
import com.selribex.app.ui.index.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Coupons: the three lists with their counts, paging, "use" back to collection; picking one for a swipe. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TicketTest {

    @Test
    public void couponListsCountEachKindAndUseLeadsToCollection() {
        AppDriver app = MineTest.atMine();
        assertEquals("TicketActivity", MineTest.tap(app, 2));
        ViewGroup tabs = (ViewGroup) app.find("tl_title");
        assertTrue(app.waitUntil(() -> tabs.getChildCount() == 3 && "已过期(1)".equals(((TextView) tabs.getChildAt(2)).getText().toString()), 10));
        assertEquals("未使用(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("已使用(1)", ((TextView) tabs.getChildAt(1)).getText().toString());

        TicketNotUsedFragment unused = (TicketNotUsedFragment) ((TicketActivity) app.current()).getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = unused.getView().findViewById(R.id.rv_content);
        assertTrue(app.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 10));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("新用户刷卡券", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // pulling up at the end asks for the next page: there is none
        View spring = unused.getView().findViewById(R.id.sv_refresh);
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 100, 50, 0));
        spring.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 100, 50, 0));
        assertTrue(app.waitUntil(() -> "没有更多积分券啦".equals(ShadowToast.getTextOfLatestToast()), 10));

        row.findViewById(R.id.tv_use).performClick();
        assertTrue(app.waitUntil(() -> app.current() instanceof HomeActivity
                && ((HomeActivity) app.current()).getSupportFragmentManager().findFragmentByTag("com.selribex.app.ui.fragment.home_rewrite.TradeFragment") != null, 10));
    }

    @Test
    public void aCouponIsPickedForASwipe() {
        AppDriver app = HomeFeedTest.atHome();
        app.click("tab_trade");
        app.waitFor(3);
        app.type("tv_amount", "500");
        // the 6.00 fee takes the 5.00 coupon at once; tapping it in the list lets it go
        assertTrue(app.waitUntil(() -> "更换".equals(((TextView) app.find("tv_ticket_change")).getText().toString()), 10));
        app.click("tv_ticket_change");
        assertTrue(app.dialog() instanceof TicketDialog);
        RecyclerView coupons = (RecyclerView) app.find("rv_content");
        app.waitUntil(() -> coupons.findViewHolderForAdapterPosition(0) != null, 5);
        coupons.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_ticket).performClick();
        app.settle();
        assertEquals("去选择", ((TextView) app.find("tv_ticket_change")).getText().toString());
    }
}
