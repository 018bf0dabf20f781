package com.selribex.app.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selribex.app.AppDriver;
import com.selribex.app.ui.fragment.HomeFeedTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The message list (nothing in the app opens it): its rows once the notices came. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageActivityTest {

    @Test
    public void listShowsOnceTheNoticesCame() {
        AppDriver app = HomeFeedTest.atHome();
        app.start(new Intent(app.current(), MessageActivity.class));
        assertEquals("消息", ((TextView) app.find("tv_title")).getText().toString());
        RecyclerView list = (RecyclerView) app.find("rv_content");
        assertTrue(app.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4, 10));
    }
}
