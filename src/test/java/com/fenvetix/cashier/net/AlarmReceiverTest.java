package com.fenvetix.cashier.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.datadefine.NotifyItem;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** A reminder set with NotifyServiceManager: AlarmServerceManager schedules it, AlarmReceiver shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmReceiverTest {

    @Test
    public void aReminderIsScheduledForItsDayAndShownWhenItsAlarmGoesOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Parameters.applicationContext = app;
        NotifyServiceManager.getInstance().initNotifyData();
        NotifyServiceManager.getInstance().setNotifyItem(app, 1, "信用卡还款", true, 1, 9, 30, false,
                "本月账单请今天还款", true, 0);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(1, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertTrue("the next 1st, 09:30", at.getTimeInMillis() >= System.currentTimeMillis() - 60000);

        new AlarmReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("本月账单请今天还款", shadowOf(shown).getContentText());
    }

    @Test
    public void aMonthlyReminderHandledAfterItsDayIsRescheduledTwoMonthsOnWithinAYear() {
        Application app = RuntimeEnvironment.getApplication();
        Parameters.applicationContext = app;
        NotifyServiceManager.getInstance().initNotifyData();
        NotifyServiceManager.getInstance().setNotifyItem(app, 1, "信用卡还款", true, 1, 0, 0, true,
                "本月账单请今天还款", true, 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // The 1st 00:00 of this month has passed: next is the 1st of next month, the repeat the month after.
        new AlarmReceiver().onReceive(app, shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarms.getNextScheduledAlarm().getTriggerAtMs());
        Calendar expected = Calendar.getInstance();
        expected.add(Calendar.MONTH, 2);
        assertEquals(expected.get(Calendar.YEAR), at.get(Calendar.YEAR));
        assertEquals(expected.get(Calendar.MONTH), at.get(Calendar.MONTH));
    }

    @Test
    public void aReminderAddedBeforeTheDefaultsAreSeededIsKeptAfterTheThreeDefaults() {
        Application app = RuntimeEnvironment.getApplication();
        Parameters.applicationContext = app;
        NotifyServiceManager.getInstance().setNotifyItem(app, 0, "房租", false, 5, 8, 0, true,
                "本月房租请今天交", true, 1);

        List<NotifyItem> items = NotifyServiceManager.getInstance().getNotifyItems();
        assertEquals(Arrays.asList(1, 2, 3, 4),
                items.stream().map(item -> item.categoryID).collect(Collectors.toList()));
        assertEquals("本月房租请今天交", items.get(3).notifyContent);
    }
}
