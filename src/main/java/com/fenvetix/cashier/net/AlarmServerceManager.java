/*
 * Schedules and cancels AlarmManager broadcasts to AlarmReceiver, one action string per kind of
 * reminder, and works out the calendar time each one-shot alarm should fire. Most send methods get
 * a year and month from private helpers, which compare a target day, hour and minute with the
 * present moment in the current month. They then fill a Calendar, wrap an Intent in a broadcast
 * PendingIntent and hand it to AlarmManager. A PendingIntent is matched on component, action and
 * request code, not extras, so a later send with the same pair replaces the pending alarm, and
 * each cancel method must rebuild that pair.
 */
package com.fenvetix.cashier.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.util.Debugger;
import com.fenvetix.cashier.util.Util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlarmServerceManager {
    /**
     * Shared instance, created on the first getInstance call and kept in a static field for the
     * life of the process.
     */
    private static AlarmServerceManager mInstance = null;

    private AlarmServerceManager() {
    }

    /**
     * Synchronized so that two threads calling at once cannot both see null and build two
     * instances.
     */
    public static synchronized AlarmServerceManager getInstance() {
        if (mInstance == null)
            mInstance = new AlarmServerceManager();
        return mInstance;
    }

    /**
     * Schedules a one-shot wakeup alarm for the next time the given day of month, hour and minute
     * come round: this month if that moment has not passed, otherwise next month. The request code
     * is categoryID, so each category holds at most one pending alarm per action, and calling
     * again for the same category and flag moves it.
     */
    public void sendAlarm(Context context, int categoryID, int hour, int minute, int day,
                          boolean intervalFlag, String str) {
        try {
            Calendar cal = Calendar.getInstance();
            // For example on 15 December at 10:00 with day 10, the day has passed, so getMonth
            // gives 0 and getYear adds one, which lands on 10 January of the next year.
            cal.set(Calendar.YEAR, getYear(day, hour, minute));
            cal.set(Calendar.MONTH, getMonth(day, hour, minute));
            // A day beyond the chosen month's length, such as 31 in a 30-day month, is not
            // rejected: the lenient Calendar rolls it into the following month.
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            // Seconds and milliseconds are zeroed, so when the target is the current minute the
            // time lies up to 59 seconds in the past and AlarmManager delivers it at once.
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, AlarmReceiver.class);
            // The two actions give separate PendingIntents for the same category, so a one-shot
            // alarm and a repeat alarm can be pending together.
            if (intervalFlag) {
                intent.setAction("com.fenvetix.cashier.notify.repeat");
            } else {
                intent.setAction("com.fenvetix.cashier.notify");
            }
            intent.putExtra("categoryID", categoryID);
            // Flags 0 reuse an existing matching PendingIntent without updating its extras, which
            // does no harm here because the categoryID extra always equals the request code.
            PendingIntent sender = PendingIntent.getBroadcast(context, categoryID, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP wakes the device at this wall-clock time, and set replaces any alarm
            // already pending for the same PendingIntent.
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } catch (Exception e) {
            // Logcat output only when Parameters.debug is set; the Debugger log below runs either
            // way.
            if (Parameters.debug) {
                Log.e("AlarmServerceManager.sendAlarm", e.getMessage());
            }
            new Debugger().log(e);
        }
    }

    /**
     * Schedules the repeat-action alarm one month after the occurrence sendAlarm would pick. For
     * example on 20 March with day 25 at 09:00, getMonth gives March and getRepeatMonth gives
     * April, so it fires on 25 April at 09:00. It builds the same PendingIntent as sendAlarm with
     * intervalFlag true, so either call replaces the other's alarm.
     */
    public void sendRepeatAlarm(Context context, int categoryID, int hour, int minute, int day,
                                boolean intervalFlag, String str) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.YEAR, getRepeatYear(day, hour, minute));
            cal.set(Calendar.MONTH, getRepeatMonth(day, hour, minute));
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.notify.repeat");
            intent.putExtra("categoryID", categoryID);
            PendingIntent sender = PendingIntent.getBroadcast(context, categoryID, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.sendRepeatAlarm", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Schedules a one-shot alarm with the huandai action for the next occurrence of day, hour and
     * minute. Its year and month come from getNextYear and getNextMonth, which compare through
     * compareDateTime rather than compareDate.
     */
    public void sendHuanDaiAlarm(Context context, int categoryID, int hour, int minute, int day,
                                 String str) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // On 28 June at 18:00 with day 28 at 09:00, the target has passed, so month becomes
            // July in the same year and the alarm fires on 28 July at 09:00.
            int year = getNextYear(day, hour, minute);
            int month = getNextMonth(day, hour, minute);
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.huandai");
            // The array holds categoryID, hour, minute, day and str as strings in that order;
            // whatever reads the content extra depends on this order.
            intent.putExtra("content", new String[]{String.valueOf(categoryID),String.valueOf(hour),String.valueOf(minute),String.valueOf(day),str});
            // the pending alarm of the category takes the new content
            PendingIntent sender = PendingIntent.getBroadcast(context, categoryID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.sendHuanDaiAlarm", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Schedules the huandai.repeat alarm in the calendar month after the current one, whether or
     * not this month's day has already passed. It shares request code categoryID with
     * sendHuanDaiAlarm but has a different action, so both can be pending at once.
     */
    public void sendHuanDaiRepeatAlarm(Context context, int categoryID, int hour, int minute, int day,
                                       String str) {
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            // Reads the clock directly instead of using compareDateTime: in November the month
            // becomes 11 in the same year, and in December it becomes 0 with the year plus one.
            int year = Calendar.getInstance().get(Calendar.MONTH)==11?Calendar.getInstance().get(Calendar.YEAR)+1:Calendar.getInstance().get(Calendar.YEAR);
            int month = Calendar.getInstance().get(Calendar.MONTH)==11?0:Calendar.getInstance().get(Calendar.MONTH)+1;
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.DAY_OF_MONTH, day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.huandai.repeat");
            intent.putExtra("content", new String[]{String.valueOf(categoryID),String.valueOf(hour),String.valueOf(minute),String.valueOf(day),str});
            // the pending alarm of the category takes the new content
            PendingIntent sender = PendingIntent.getBroadcast(context, categoryID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), sender);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.sendRepeatAlarm", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Starts a non-waking RTC repeating alarm that fires now and then every minute minutes. While
     * the device sleeps, delivery waits until it next wakes.
     */
    public void sendTimeRepeatAlarm(Context context, int minute) {
        try {
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.settimerepeat");
            // Request code 0 is also used by the push and statistics alarms, but their actions
            // differ, so each stays a separate PendingIntent.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
            // The interval is multiplied in int and only then widened to long, so minute must stay
            // below 35792 to avoid overflow.
            am.setRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    60 * 1000 * minute, pi);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.actionSetTimeRepeat", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Schedules a one-shot wakeup alarm for hour:minute today if that minute has not passed,
     * otherwise for tomorrow. getPushTime handles the roll into the next month and year.
     */
    public void sendPushAlarm(Context context, int hour, int minute) {
        try {
            AlarmSystemTime systemTime = getPushTime(hour, minute);
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            cal.set(Calendar.YEAR, systemTime.year);
            cal.set(Calendar.MONTH, systemTime.month);
            cal.set(Calendar.DAY_OF_MONTH, systemTime.day);
            cal.set(Calendar.HOUR_OF_DAY, hour);
            cal.set(Calendar.MINUTE, minute);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.Push");
            intent.putExtra("hour", hour);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.sendPushAlarm", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Starts a repeating wakeup alarm whose first delivery is minute minutes from now and which
     * repeats at the same spacing; for example 30 fires in 30 minutes and then every 30 minutes.
     */
    public void sendDataStatisticsAlarm(Context context, int minute) {
        try {
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("com.fenvetix.cashier.DataStatistics");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // Computed in int before widening to long, so the same limit applies: minute must stay
            // below 35792.
            long min = minute * 60 * 1000;
            am.setRepeating(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + min, min, pendingIntent);
        } catch (Exception e) {
            Log.e("AlarmServerceManager.sendDataStatisticsAlarm", e.getMessage());
            new Debugger().log(e);
        }
    }

    //获取下次的年份
    private int getRepeatYear(int day, int hour, int minute) {
        // When the next occurrence falls in December, one year is added to getYear's result, as
        // getRepeatMonth then wraps to January. Otherwise that result is returned unchanged.
        if (Calendar.getInstance().get(Calendar.MONTH) == 0) {
            // In January getMonth can only return 0 or 1, never 11, so getYear needs no
            // adjustment.
            return getYear(day, hour, minute);
        } else if (getMonth(day, hour, minute) == 11) {
            // getMonth returns 11 only in November after the day has passed or in December before
            // it. In both cases getYear is the current year, so the following January needs the
            // year plus one.
            return getYear(day, hour, minute) + 1;
        }
        return getYear(day, hour, minute);
    }

    //获取下次的月份
    private int getRepeatMonth(int day, int hour, int minute) {
        // Example: getMonth 4 (May) gives 5 (June), and 11 gives 0.
        int month = getMonth(day, hour, minute);
        if (month == 11) {
            return 0;
        } else {
            return month + 1;
        }
    }

    /**
     * Parses a date string built from the current year and month with the given day and time, for
     * use by compareDate. If parsing fails, the returned calendar keeps the present time.
     */
    private Calendar getCalendar(int day, int hour, int minute) {
        String dateStr = Calendar.getInstance().get(Calendar.YEAR) + "-" + String.valueOf(Calendar.getInstance().get(Calendar.MONTH)) + "-" + String.valueOf(day) + " " + Util.timeFormat(hour) + ":" + Util.timeFormat(minute) + ":00";
        DateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar temp = Calendar.getInstance();
        try {
            temp.setTime(dbFormat.parse(dateStr));
        } catch (ParseException e) {
            new Debugger().log(e);
        }
        return temp;
    }

    //获取还贷周期提醒下次的发送年份
    private int getNextYear(int day, int hour, int minute) {
        // Same choice as getYear but decided by compareDateTime: the year moves on only when the
        // target has already passed this month and the current month is December.
        int compare = compareDateTime(day, hour, minute);
        if (compare == 0) {
            return Calendar.getInstance().get(Calendar.YEAR);
        } else if (compare < 0) {
            if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                return Calendar.getInstance().get(Calendar.YEAR) + 1;
            } else {
                return Calendar.getInstance().get(Calendar.YEAR);
            }
        } else {
            return Calendar.getInstance().get(Calendar.YEAR);
        }
    }

    //获取还贷周期提醒下次的发送月份
    private int getNextMonth(int day, int hour, int minute) {
        // Like getMonth: the current month when the target is now or later, otherwise the next
        // month, with December going to 0 explicitly.
        int compare = compareDateTime(day, hour, minute);
        if (compare == 0) {
            return Calendar.getInstance().get(Calendar.MONTH);
        } else if (compare < 0) {
            if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                return 0;
            } else {
                return Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
        } else {
            return Calendar.getInstance().get(Calendar.MONTH);
        }
    }

    /**
     * Builds the target and present moments as strings in the current year and month and parses
     * both with one pattern. The result is negative when the target day and time this month is
     * already behind now, zero for the same minute and positive when ahead. Seconds are 00 on both
     * sides, so the current second is ignored. On a parse failure the affected calendar keeps the
     * present time.
     */
    private int compareDateTime(int day, int hour, int minute) {
        String targetDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + Calendar.getInstance().get(Calendar.MONTH) + "-" + String.valueOf(day) + " " + hour + ":" + minute + ":00";
        String nowDate = Calendar.getInstance().get(Calendar.YEAR) + "-" + Calendar.getInstance().get(Calendar.MONTH) + "-" + String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + " " + Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + ":" + Calendar.getInstance().get(Calendar.MINUTE) + ":00";
        DateFormat dbFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar target = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        try {
            target.setTime(dbFormat.parse(targetDate));
            now.setTime(dbFormat.parse(nowDate));
        } catch (ParseException e) {
            new Debugger().log(e);
        }
        return target.compareTo(now);
    }

    /**
     * Both sides come from getCalendar with the same year and month, so only day, hour and minute
     * decide the sign; for example day 10 at 08:00 against now on the 12th at 07:00 is negative.
     */
    private int compareDate(int day, int hour, int minute) {
        return getCalendar(day, hour, minute).compareTo(getCalendar(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE)));
    }

    /**
     * Year of the next occurrence: the current year unless the target has already passed this
     * month and it is December. For example, on 20 December with day 5 it returns the next year.
     */
    private int getYear(int day, int hour, int minute) {
        int year = 0;
        int compare = compareDate(day, hour, minute);
        if (compare == 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else if (compare < 0) {
            if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                year = Calendar.getInstance().get(Calendar.YEAR) + 1;
            } else {
                year = Calendar.getInstance().get(Calendar.YEAR);
            }
        } else if (compare > 0) {
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        return year;
    }

    /**
     * Month of the next occurrence as a 0-based Calendar month. When the target has passed, the
     * month advances; in December the inner if is skipped and the initial 0 is returned, which is
     * January.
     */
    private int getMonth(int day, int hour, int minute) {
        int month = 0;
        int compare = compareDate(day, hour, minute);
        if (compare == 0) {
            month = Calendar.getInstance().get(Calendar.MONTH);
        } else if (compare < 0) {
            if (Calendar.getInstance().get(Calendar.MONTH) != 11) {
                month = Calendar.getInstance().get(Calendar.MONTH) + 1;
            }
        } else if (compare > 0) {
            month = Calendar.getInstance().get(Calendar.MONTH);
        }
        return month;
    }

    /**
     * Picks the date for a daily time: today unless hour:minute has already passed, otherwise
     * tomorrow. On the last day of a month tomorrow becomes day 1 of the next month, and after 31
     * December January of the next year. For example, on 30 April at 21:00 a 20:00 time gives 1
     * May.
     */
    private AlarmSystemTime getPushTime(int hour, int minute) {
        AlarmSystemTime time = new AlarmSystemTime();
        int compare = compareDate(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), hour, minute);
        if (compare == 0) {
            time.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            time.month = Calendar.getInstance().get(Calendar.MONTH);
            time.year = Calendar.getInstance().get(Calendar.YEAR);
        } else if (compare < 0) {
            // The current day can never exceed getMixMonthDay, so these two checks cover every
            // case where the time has passed.
            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < getMixMonthDay()) {
                time.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
                time.month = Calendar.getInstance().get(Calendar.MONTH);
                time.year = Calendar.getInstance().get(Calendar.YEAR);
            } else if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == getMixMonthDay()) {
                time.day = 1;
                if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                    time.month = 0;
                    time.year = Calendar.getInstance().get(Calendar.YEAR) + 1;
                } else {
                    time.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    time.year = Calendar.getInstance().get(Calendar.YEAR);
                }
            }
        } else if (compare > 0) {
            time.day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            time.month = Calendar.getInstance().get(Calendar.MONTH);
            time.year = Calendar.getInstance().get(Calendar.YEAR);
        }
        return time;
    }

    /**
     * Fills all five fields of an AlarmSystemTime from the current clock and a minute offset. When
     * the offset stays within the hour, it is added to the current minute. Otherwise the hour is
     * advanced; at hour 23 the day is advanced instead, and the month-end checks below set month
     * and year.
     */
    private AlarmSystemTime getDataStatisticsTime(int minute) {
        int day = 0;
        int hour = 0;
        int month = 0;
        int year = 0;
        int minute2 = 0;
        boolean flag = Calendar.getInstance().get(Calendar.MINUTE) + minute > 59;
        if (flag) {
            // HOUR_OF_DAY runs from 0 to 23, so 24 means the next hour falls on the following day
            // and hour keeps its initial 0.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1 != 24) {
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
                minute2 = Calendar.getInstance().get(Calendar.MINUTE) - 50;
                month = Calendar.getInstance().get(Calendar.MONTH);
                year = Calendar.getInstance().get(Calendar.YEAR);
            } else {
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
                if (day + 1 <= getMixMonthDay()) {
                    month = Calendar.getInstance().get(Calendar.MONTH);
                    year = Calendar.getInstance().get(Calendar.YEAR);
                } else if (day + 1 > getMixMonthDay()) {
                    if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                        month = 0;
                        year = Calendar.getInstance().get(Calendar.YEAR) + 1;
                        day = 1;
                    } else {
                        month = Calendar.getInstance().get(Calendar.MONTH);
                        year = Calendar.getInstance().get(Calendar.YEAR);
                        day = 1;
                    }
                }
                minute2 = Calendar.getInstance().get(Calendar.MINUTE) - 50;
            }
        } else if (Calendar.getInstance().get(Calendar.MINUTE) + minute <= 59) {
            day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            minute2 = Calendar.getInstance().get(Calendar.MINUTE) + minute;
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        }
        AlarmSystemTime systemTime = new AlarmSystemTime();
        systemTime.day = day;
        systemTime.month = month;
        systemTime.year = year;
        systemTime.hour = hour;
        systemTime.minute = minute2;
        return systemTime;
    }

    /**
     * Starts from tomorrow's day number, which is set back to 1 past the month end. It then
     * compares hour:minute with the current time on that day to decide whether to move one day
     * further. In the December branch, month keeps its initial 0.
     */
    private AlarmSystemTime getPushRepeatTime(int hour, int minute) {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 1;
        int month = 0;
        int year = 0;
        if (day <= getMixMonthDay()) {
            month = Calendar.getInstance().get(Calendar.MONTH);
            year = Calendar.getInstance().get(Calendar.YEAR);
        } else if (day > getMixMonthDay()) {
            if (Calendar.getInstance().get(Calendar.MONTH) == 11) {
                year = Calendar.getInstance().get(Calendar.YEAR) + 1;
                day = 1;
            } else {
                month = Calendar.getInstance().get(Calendar.MONTH);
                year = Calendar.getInstance().get(Calendar.YEAR);
                day = 1;
            }
        }
        AlarmSystemTime systemTime = new AlarmSystemTime();
        //判断day与时间大小
        int compare = getCalendar(day, hour, minute).compareTo(getCalendar(day, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE)));
        if (compare == 0) {
            systemTime.day = day;
            systemTime.month = month;
            systemTime.year = year;
        } else if (compare < 0) {
            if (day < getMixMonthDay()) {
                systemTime.day = day + 1;
                systemTime.month = month;
                systemTime.year = year;
            } else if (day == getMixMonthDay()) {
                systemTime.day = 1;
                if (month == 11) {
                    systemTime.month = 0;
                    systemTime.year = year + 1;
                } else {
                    systemTime.month = month + 1;
                    systemTime.year = year;
                }
            }
        } else if (compare > 0) {
            systemTime.day = day;
            systemTime.month = month;
            systemTime.year = year;
        }
        return systemTime;
    }

    /**
     * Returns the number of days in the current month, for example 29 for February in a leap year
     * or 31 for December.
     */
    private int getMixMonthDay() {
        Calendar cal = Calendar.getInstance();
        // clear() leaves day-of-month at its default of 1. Without it, a carried-over day such as
        // 31 could roll the month forward and skew the maximum.
        cal.clear();
        int curYear = Calendar.getInstance().get(Calendar.YEAR);
        int curMonth = Calendar.getInstance().get(Calendar.MONTH);
        cal.set(Calendar.YEAR, curYear);
        cal.set(Calendar.MONTH, curMonth);
        int maxDate = cal.getActualMaximum(Calendar.DATE);
        return maxDate;
    }

    /**
     * Holder for a computed alarm date, with month in Calendar's 0-based numbering. getPushTime
     * and getPushRepeatTime fill only year, month and day; hour and minute are set only by
     * getDataStatisticsTime.
     */
    private class AlarmSystemTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
    }

    /**
     * Rebuilds the push Intent to cancel its alarm. type is used as the request code, so it
     * matches the alarm from sendPushAlarm only when type is 0, the code that method uses.
     * Cancelling when nothing matches has no effect.
     */
    public void cancelPushAlarm(Context context, int type) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.fenvetix.cashier.Push");
        PendingIntent sender = PendingIntent.getBroadcast(context, type,
                intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Cancels the one-shot notify alarm for the category passed as type, which is the request code
     * sendAlarm uses. An alarm with the notify.repeat action has a different Intent and stays
     * pending.
     */
    public void cancelTiXingAlarm(Context context, int type) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.fenvetix.cashier.notify");
        PendingIntent sender = PendingIntent.getBroadcast(context, type,
                intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Cancels only the huandai action for that category; an alarm from sendHuanDaiRepeatAlarm uses
     * huandai.repeat and is not matched.
     */
    public void cancelHuandaiAlarm(Context context, int type) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.fenvetix.cashier.huandai");
        PendingIntent sender = PendingIntent.getBroadcast(context, type,
                intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Stops the repeating alarm started by sendTimeRepeatAlarm, matched on its action and request
     * code 0.
     */
    public void cancelTimeRepeatAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.fenvetix.cashier.settimerepeat");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Stops the repeating alarm started by sendDataStatisticsAlarm, matched on its action and
     * request code 0.
     */
    public void cancelDataStatisticsAlarm(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("com.fenvetix.cashier.DataStatistics");
        PendingIntent sender = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }
}
