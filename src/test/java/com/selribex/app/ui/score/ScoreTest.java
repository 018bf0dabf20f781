package com.selribex.app.ui.score;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selribex.app.AppDriver;
import com.selribex.app.R;
import com.selribex.app.api.model.advert.MiniBean;
import com.selribex.app.ui.fragment.HomeFeedTest;
import com.selribex.app.utils.LocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Points: the balance and its history with the kind filter; the goods poster shared to WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScoreTest {

    private static int rows(AppDriver app) {
        return ((RecyclerView) app.find("rv_content")).getAdapter().getItemCount();
    }

    private static void filter(AppDriver app, int id) {
        app.waitFor(0.6);
        app.click("tv_select");
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        app.settle();
    }

    @Test
    public void balanceAndHistoryFilteredByKind() {
        AppDriver app = HomeFeedTest.atHome();
        app.click("ll_score");
        assertTrue(app.current() instanceof ScoreActivity);
        assertTrue(app.waitUntil(() -> rows(app) == 3, 10));
        assertEquals("1200", ((TextView) app.find("tv_score")).getText().toString());

        filter(app, R.id.tv_get);
        assertTrue(app.waitUntil(() -> rows(app) == 2, 10));
        assertEquals("积分获取", ((TextView) app.find("tv_type")).getText().toString());
        filter(app, R.id.tv_cost);
        assertTrue(app.waitUntil(() -> rows(app) == 1, 10));
        RecyclerView list = (RecyclerView) app.find("rv_content");
        app.waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5);
        assertEquals("-100", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_score)).getText().toString());
    }

    @Test
    public void goodsPosterIsSharedAndSaved() {
        String base = AppDriver.backend();
        MiniBean good = new Gson().fromJson("{'bgList':['" + base + "img/bg1.png','" + base + "img/bg2.png'],'proName':'收款音箱',"
                + "'proPrice':'59','price':'99','proImg':'" + base + "img/speaker.png','nimicode':'" + base + "img/code.png'}", MiniBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodSelectActivity.class);
        intent.putExtra("good_info", good);
        AppDriver app = new AppDriver(System.out);
        app.start(intent);
        assertEquals(2, ((ViewPager) app.find("vp_content")).getAdapter().getCount());
        assertEquals("市场价：¥99.00", ((TextView) app.find("tv_before")).getText().toString());

        boolean[] shared = {false};
        LocalData.setListener(() -> shared[0] = true);
        app.click("tv_share");
        assertTrue(shared[0]);
        app.waitFor(0.6);
        app.click("tv_save");
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }
}
