/*
 * Turns alarm broadcasts into notifications and re-arms alarms, choosing the branch by the intent
 * action. Reminder actions load a stored item by the "categoryID" extra and post its category and
 * content; the repeat action also cancels and re-sends that alarm from the item's time fields. Two
 * other actions carry a five-string "content" array and post only when its hour equals the current
 * hour, then cancel and re-arm. The statistics and set-time actions start named threads whose
 * bodies are empty. Any exception raised while handling is caught and logged rather than thrown.
 */
package com.fenvetix.cashier.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenvetix.cashier.datadefine.NotifyItem;
import com.fenvetix.cashier.ui.custom.NotificationCreator;
import com.fenvetix.cashier.ui.phone.entrance.MainEntranceActivity;
import com.fenvetix.cashier.util.Debugger;
import com.fenvetix.cashier.util.ResourceUtil;
import com.fenvetix.cashier.util.Util;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {

        try {
            Calendar calendar = Calendar.getInstance();
            // Hour of day (0 to 23) at the moment the broadcast arrives, compared below with the
            // scheduled hour.
            int systemHour = calendar.get(Calendar.HOUR_OF_DAY);
            Util.log("AlarmReceiver onReceive action:" + intent.getAction());

            // Falls back to 0 when the extra is absent.
            int notifyID = intent.getIntExtra("categoryID", 0);
            // A null action throws here, and the exception goes to the catch block.
            if (intent.getAction().equals("com.fenvetix.cashier.notify.repeat")) {
                NotifyItem notifyItem = NotifyServiceManager.getInstance().getNotifyItemContent(notifyID);
                NotificationCreator.getInstance().createNotification(context, notifyItem.notifyCategory, ResourceUtil.getDrawableIdentifier(context, "fenvetix_back_nor"), notifyItem.notifyCategory, notifyItem.notifyContent);
                // Cancels the alarm for this ID first and then schedules the next one from the
                // item's hour, minute, day and repeat flag.
                AlarmServerceManager.getInstance().cancelTiXingAlarm(context, notifyID);
                AlarmServerceManager.getInstance().sendRepeatAlarm(context, notifyID, notifyItem.notifyDateTimeHour, notifyItem.notifyDateTimeMinute, notifyItem.notifyDay, notifyItem.isRepeat, notifyItem.notifyCategory);
            } else if (intent.getAction().equals("com.fenvetix.cashier.notify")) {
                NotifyItem notifyItem = NotifyServiceManager.getInstance().getNotifyItemContent(notifyID);
                // Both branches post the same notification, and this action schedules no further
                // alarm.
                if (!notifyItem.isRepeat) {
                    NotificationCreator.getInstance().createNotification(context, notifyItem.notifyCategory,
                            ResourceUtil.getDrawableIdentifier(context, "fenvetix_back_nor"), notifyItem.notifyCategory, notifyItem.notifyContent);
                } else {
                    NotificationCreator.getInstance().createNotification(context, notifyItem.notifyCategory,
                            ResourceUtil.getDrawableIdentifier(context, "fenvetix_back_nor"), notifyItem.notifyCategory, notifyItem.notifyContent);
                }
            } else if (!intent.getAction().equals("com.fenvetix.cashier.Push")) {
                if (intent.getAction().equals("com.fenvetix.cashier.DataStatistics")) {//数据统计
                    // Runs an empty runnable under the name "upLoadstt" through
                    // MutexThreadManager.
                    MutexThreadManager.runThread("upLoadstt", new Runnable() {//开启子线程
                        @Override
                        public void run() {
                        }
                    });
                } else if (intent.getAction().equals("com.fenvetix.cashier.huandai")) {
                    // Expects at least five entries: category, hour, minute and day as integer
                    // strings, then the text. For example, {"3","9","30","1","text"} gives
                    // category 3 and hour 9. A short array or a non-numeric entry throws and is
                    // logged below.
                    String[] content = intent.getStringArrayExtra("content");
                    int Category = Integer.parseInt(content[0]);
                    int hour = Integer.parseInt(content[1]);
                    int minute = Integer.parseInt(content[2]);
                    int day = Integer.parseInt(content[3]);
                    // Calling toString on a String returns the same text.
                    String scalendr = content[4].toString();
                    // only notify when the scheduled hour is the current hour
                    if (hour == systemHour) {
                        // Opens MainEntranceActivity with a fixed title and the content text. When
                        // the hours differ, nothing is posted and the alarm is not re-armed:
                        // content hour 9 received at 10:05 is dropped.
                        NotificationCreator.getInstance().createNotification(context, MainEntranceActivity.class, "收银台", ResourceUtil.getDrawableIdentifier(context, "fenvetix_back_nor"), "收银台", scalendr, 0);
                        AlarmServerceManager.getInstance().cancelHuandaiAlarm(context, Category);
                        AlarmServerceManager.getInstance().sendHuanDaiRepeatAlarm(context, Category, hour, minute, day, scalendr);
                    }
                } else if (intent.getAction().equals("com.fenvetix.cashier.huandai.repeat")) {
                    // Parses the array in the same way as the first action and behaves the same
                    // way, including the hour check and the re-arm.
                    String[] content = intent.getStringArrayExtra("content");
                    int Category = Integer.parseInt(content[0]);
                    int hour = Integer.parseInt(content[1]);
                    int minute = Integer.parseInt(content[2]);
                    int day = Integer.parseInt(content[3]);
                    String scalendr = content[4].toString();
                    if (hour == systemHour) {
                        NotificationCreator.getInstance().createNotification(context, MainEntranceActivity.class, "收银台", ResourceUtil.getDrawableIdentifier(context, "fenvetix_back_nor"), "收银台", scalendr, 0);
                        AlarmServerceManager.getInstance().cancelHuandaiAlarm(context, Category);
                        AlarmServerceManager.getInstance().sendHuanDaiRepeatAlarm(context, Category, hour, minute, day, scalendr);
                    }
                } else if (intent.getAction().equals("com.fenvetix.cashier.settimerepeat")) {
                    // Runs an empty runnable under the name "PushMessageThread".
                    MutexThreadManager.runThread("PushMessageThread", new Runnable() {

                        @Override
                        public void run() {
                        }
                    });
                }
            }

        } catch (Exception e) {
            // Failures such as a missing notify item, a bad array or a parse error end here.
            new Debugger().log(e);
        }
    }
}
