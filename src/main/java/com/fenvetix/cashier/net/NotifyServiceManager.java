/*
 * Keeps a list of reminder entries as a JSON array under the "notifyConfig" key in the app's
 * default SharedPreferences, and schedules or cancels each entry's alarm through
 * AlarmServerceManager. Every public method reads a fresh list with getNotifyItems, changes the
 * parsed objects, and writes the whole list back with saveNotifItemJosn, so edits to a returned
 * item stay unsaved until one of these methods stores it. The list starts with three default
 * slots, IDs 1 to 3, seeded by initNotifyData. Defaults are reset rather than deleted; other
 * entries are appended with the next ID and removed outright. The singleton keeps no cached data,
 * so every call reads the stored JSON again.
 */
package com.fenvetix.cashier.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.fenvetix.cashier.common.Parameters;
import com.fenvetix.cashier.datadefine.NotifyItem;
import com.fenvetix.cashier.util.Debugger;
import com.fenvetix.cashier.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotifyServiceManager {

    /**
     * Values of NotifyItem.flagCategory; entries parsed without that key get 0.
     */
    public static final int CATEGORY_FLAH_TIXINGFUWU_DEFAULT = 0; // 普通类型默认信息
    /**
     * Only entries with this flag are matched against dataString by isExistDataString and
     * isExistCategoryID.
     */
    public static final int CATEGORY_FLAH_HUANKUANTIXING = 1; // 信用卡还款提醒类型默认信息

    private static NotifyServiceManager instance;

    private NotifyServiceManager() {
    }

    /**
     * Lazily creates the one instance; synchronized so two threads can't each create one.
     */
    public static synchronized NotifyServiceManager getInstance() {
        if (instance == null) {
            instance = new NotifyServiceManager();
        }
        return instance;
    }

    /**
     * Date.getDay() gives the weekday, 0 for Sunday up to 6, so notifyDay is compared as a weekday
     * here. An entry with notifyDay 1 matches on Mondays.
     */
    public void doNotify() {
        List<NotifyItem> list = getNotifyItems();
        Date d = new Date();
        for (NotifyItem ni : list) {
            if (d.getDay() == ni.notifyDay) {
                sendNotification(ni);
            }
        }
    }

    /**
     * Returns a new list on every call. A missing key gives an empty list. A stored value that
     * fails to parse is logged, and an empty list is returned instead of a partial one, because
     * the exception leaves the initial list in place.
     */
    public List<NotifyItem> getNotifyItems() {
        List<NotifyItem> list = new ArrayList<NotifyItem>();
        Context context = Parameters.applicationContext;
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(context);
        String valueJson = settings.getString("notifyConfig", null);
        if (valueJson != null) {
            try {
                list = json2NotifyItems(valueJson);
            } catch (Exception e) {
            	new Debugger().log(e);
            }
        }
        return list;
    }

    /**
     * Seeds the three default slots (IDs 1, 2, 3) only when the stored list is empty, so calling
     * it again on a filled list changes nothing. The seeds start disabled and hidden, which makes
     * isDefaultCategory true and isCategory false for them.
     */
    public void initNotifyData() {
        List<NotifyItem> notitems = getNotifyItems();

        if (notitems.size() == 0) {

            NotifyItem creditCardItem = new NotifyItem();
            creditCardItem.categoryID = 1;
            creditCardItem.notifyCategory = "信用卡还款";
            creditCardItem.isDefaultCategory = true;
            creditCardItem.isEnable = false;
            creditCardItem.notifyDay = 1;
            creditCardItem.notifyDateTimeHour = 0;
            creditCardItem.notifyDateTimeMinute = 0;
            creditCardItem.isRepeat = false;
            creditCardItem.notifyContent = "";
            creditCardItem.isVisible = false;
            notitems.add(creditCardItem);

            NotifyItem transferItem = new NotifyItem();
            transferItem.categoryID = 2;
            transferItem.notifyCategory = "转账汇款";
            transferItem.isDefaultCategory = true;
            transferItem.isEnable = false;
            transferItem.notifyDay = 1;
            transferItem.notifyDateTimeHour = 0;
            transferItem.notifyDateTimeMinute = 0;
            transferItem.isRepeat = false;
            transferItem.notifyContent = "";
            transferItem.isVisible = false;
            notitems.add(transferItem);

            NotifyItem collectionItem = new NotifyItem();
            collectionItem.categoryID = 3;
            collectionItem.notifyCategory = "我要收款";
            collectionItem.isDefaultCategory = true;
            collectionItem.isEnable = false;
            collectionItem.notifyDay = 1;
            collectionItem.notifyDateTimeHour = 0;
            collectionItem.notifyDateTimeMinute = 0;
            collectionItem.isRepeat = false;
            collectionItem.notifyContent = "";
            collectionItem.isVisible = false;
            notitems.add(collectionItem);

            saveNotifItemJosn(notitems);

        }
    }

    /**
     * Returns the first entry with this ID, or null. The item is a parsed copy, so changing it has
     * no effect on the stored list.
     */
    public NotifyItem getNotifyItemContent(int categoryid) {
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.categoryID == categoryid) {
                return item;
            }
        }
        return null;
    }

    //判断是否是默认数据
    public boolean isDefaultCategory(int categoryID) {
        // The first entry with this ID that is not visible decides the answer through its
        // isDefaultCategory flag. Visible entries with the ID are skipped, and if none is hidden
        // the result is false.
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.categoryID == categoryID && item.isVisible!=true) {
                if (item.isDefaultCategory)
                    return true;
                else
                    return false;
            }
        }

        return false;
    }

    //判断当前是否更新了该条默认数据
    public boolean isCategory(int categoryID) {
        // True if any stored entry with this ID has isVisible set. initNotifyItem clears that flag
        // again, so a default slot that is reset reads as not updated.
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.categoryID == categoryID && item.isVisible==true) {
                return true;
            }
        }
        return  false ;
    }

    public boolean isExistDataString(String dataString) {
        // Empty input returns false before the list is read, so an empty string never matches
        // entries whose dataString defaulted to "".
        if (Util.isEmpty(dataString))
            return false;

        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.flagCategory == CATEGORY_FLAH_HUANKUANTIXING && item.dataString.equals(dataString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the categoryID of the first entry with flagCategory 1 and this dataString. It
     * returns 0 when nothing matches or the input is empty; the seeded slots never use ID 0.
     */
    public int isExistCategoryID(String dataString) {

        if (Util.isEmpty(dataString))
            return 0;

        int categoryID = 0;
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.flagCategory == CATEGORY_FLAH_HUANKUANTIXING && item.dataString.equals(dataString)) {
                categoryID = item.categoryID;
                break;
            }
        }
        return categoryID;
    }

    public void setNotifyEnable(Context context, int categoryID, boolean enable) {

        // Each entry with this ID is updated, since the loop has no break. Enabling schedules the
        // alarm from the stored time and day; disabling cancels it. The list is saved even when no
        // entry matched.
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem item : notitems) {
            if (item.categoryID == categoryID) {
                item.isEnable = enable;
                if (enable)
                    AlarmServerceManager.getInstance().sendAlarm(context, item.categoryID, item.notifyDateTimeHour,
                            item.notifyDateTimeMinute, item.notifyDay, item.isRepeat, item.notifyCategory);
                else
                    AlarmServerceManager.getInstance().cancelTiXingAlarm(context, categoryID);
            }
        }
        saveNotifItemJosn(notitems);
    }

    //删除分类
    public void removeNotifyItemList(List<String> notifyCategores){
        try {
            // Removes each entry whose notifyCategory equals any of the given names, then saves
            // once. On an exception nothing is saved, so the stored list keeps every entry.
            List<NotifyItem> notitems = getNotifyItems();

            for (int i=0; i<notitems.size(); i++){
                for (int j = 0; j < notifyCategores.size(); j++) {
                    if(notifyCategores.get(j).toString().equals(notitems.get(i).notifyCategory)) {
                        notitems.remove(i);
                        // the next item has moved to index i, so look at it again
                        i--;
                        break;
                    }
                }
            }
            saveNotifItemJosn(notitems);
        }catch (Exception e) {
            Log.e("NotifyServiceManager.removeNotifyItemList()",e.getMessage());
            new Debugger().log(e);
        }
    }

    public void removeNotifyItem(Context context,int categoryID) {
        try {
            // Acts only on the first entry with this ID. The alarm for the ID is cancelled on both
            // branches.
            List<NotifyItem> notitems = getNotifyItems();
            for (int i=0; i<notitems.size(); i++){
                if(notitems.get(i).categoryID == categoryID) {
                    // Default slots are kept and reset through initNotifyItem, which reads and
                    // saves its own copy of the list; this local list is not saved on that branch.
                    if(notitems.get(i).isDefaultCategory)
                        initNotifyItem(context, categoryID);
                    else {
                        notitems.remove(i);
                        saveNotifItemJosn(notitems);
                    }
                    AlarmServerceManager.getInstance().cancelTiXingAlarm(context, categoryID);
                    break;
                }
            }

        } catch (Exception e) {
            Log.e("NotifyServiceManager.removeNotifyItem()", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * Resets the schedule, content and visibility of the first entry with this ID and saves. It
     * keeps categoryID, notifyCategory, flagCategory and dataString. It marks the entry as default
     * whatever it was before.
     */
    private void initNotifyItem(Context context,int categoryID){
        List<NotifyItem> notitems = getNotifyItems();
        for(NotifyItem item : notitems){
            if(item.categoryID == categoryID) {
                item.isDefaultCategory=true;
                item.isEnable = false;
                item.notifyDay = 1;
                item.notifyDateTimeHour = 0;
                item.notifyDateTimeMinute = 0;
                item.isRepeat = false;
                item.notifyContent = "";
                item.isVisible = false;
                break;
            }
        }
        saveNotifItemJosn(notitems);
    }

    /**
     * Rewrites the first entry with this ID but leaves isEnable, flagCategory and dataString as
     * they were. The alarm is rescheduled with the new time only if the entry was already enabled.
     * The list is saved even when no ID matched.
     */
    public void updateNotifyItem(Context context,int categoryID, String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                                 boolean isRepeat, String notifyContent, boolean isVisible ){

        List<NotifyItem> notitems = getNotifyItems();
        for(NotifyItem item : notitems){
            if(item.categoryID == categoryID){
                item.notifyCategory = notifyCategory;
                item.notifyDay = notifyDay;
                item.isDefaultCategory = isDef;
                item.notifyDateTimeHour = notifyDateTimeHour;
                item.notifyDateTimeMinute = notifyDateTimeMinute;
                item.isRepeat = isRepeat;
                item.notifyContent = notifyContent;
                item.isVisible = isVisible;
                if(item.isEnable)
                    AlarmServerceManager.getInstance().sendAlarm(context, item.categoryID, item.notifyDateTimeHour,
                            item.notifyDateTimeMinute, item.notifyDay, item.isRepeat, item.notifyCategory);
                break;
            }
        }
        saveNotifItemJosn(notitems);
    }

    public void setNotifyItem(Context context,int categoryID, String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                              boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag) {

        // Delegates with flagCategory 0 and an empty dataString, so entries created this way are
        // never found by isExistDataString.
        setNotifyItem(context,categoryID,0,notifyCategory,isDef,notifyDay,notifyDateTimeHour,
                notifyDateTimeMinute, isRepeat,notifyContent, isVisible,notifyFlag,"");
    }

    public void setNotifyItem(Context context,int categoryID, int flagCategory,String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                              boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag, String dataString) {
        // newItem collects the values that are passed to sendAlarm after the save.
        NotifyItem newItem = new NotifyItem();
        List<NotifyItem> notitems = getNotifyItems();

        // A default slot (ID 1 to 3) is filled in place only when no visible entry with that ID
        // exists and notifyFlag is 0. Any other call, including a second call for an already
        // updated slot, appends a new entry. For example, ID 2 after a first fill has isVisible
        // true only if the caller passed it, which then sends the next call down the append
        // branch.
        if( isStatus(categoryID) && !isCategory(categoryID) && notifyFlag==0){
            for (NotifyItem item : notitems) {
                if (item.categoryID == categoryID) {
                    item.notifyCategory = notifyCategory;
                    item.flagCategory = flagCategory;
                    item.notifyDay = notifyDay;
                    item.isEnable = true;
                    item.isDefaultCategory = isDef;
                    item.notifyDateTimeHour = notifyDateTimeHour;
                    item.notifyDateTimeMinute = notifyDateTimeMinute;
                    item.isRepeat = isRepeat;
                    item.notifyContent = notifyContent;
                    item.dataString = dataString;
                    item.isVisible = isVisible;

                    newItem.categoryID = categoryID;
                    newItem.flagCategory = flagCategory;
                    newItem.notifyCategory = notifyCategory;
                    newItem.notifyDay = notifyDay;
                    newItem.isEnable = true;
                    newItem.isDefaultCategory = isDef;
                    newItem.notifyDateTimeHour = notifyDateTimeHour;
                    newItem.notifyDateTimeMinute = notifyDateTimeMinute;
                    newItem.isRepeat = isRepeat;
                    newItem.notifyContent = notifyContent;
                    newItem.dataString = dataString;
                    newItem.isVisible = isVisible;

                    break;
                }
            }


            saveNotifItemJosn(notitems);
            AlarmServerceManager.getInstance().sendAlarm(context, newItem.categoryID, newItem.notifyDateTimeHour,
                    newItem.notifyDateTimeMinute, newItem.notifyDay, newItem.isRepeat, newItem.notifyCategory);
        }
        else{
            // getMaxCategoryID may run initNotifyData and save the seeded defaults. The list is
            // re-read afterwards so the save below keeps those defaults instead of writing back
            // the empty list read at the start.
            newItem.categoryID = getMaxCategoryID();
            notitems = getNotifyItems();
            newItem.notifyCategory = notifyCategory;
            newItem.flagCategory = flagCategory;
            newItem.isDefaultCategory = isDef;
            // New entries are always created enabled, and their alarm is set right after saving.
            newItem.isEnable = true;
            newItem.notifyDay = notifyDay;
            newItem.notifyDateTimeHour = notifyDateTimeHour;
            newItem.notifyDateTimeMinute = notifyDateTimeMinute;
            newItem.isRepeat = isRepeat;
            newItem.notifyContent = notifyContent;
            newItem.dataString = dataString;
            newItem.isVisible = isVisible;
            notitems.add(newItem);

            saveNotifItemJosn(notitems);
            AlarmServerceManager.getInstance().sendAlarm(context, newItem.categoryID, newItem.notifyDateTimeHour,
                    newItem.notifyDateTimeMinute, newItem.notifyDay, newItem.isRepeat, newItem.notifyCategory);
        }
    }


    /**
     * Makes the same slot-or-append choice as setNotifyItem, but saves nothing and sets no alarm.
     * Changes to the local list are dropped, so the returned item is the only result. New entries
     * carry isNeedAdd set to true; reusing a default slot leaves that flag at NotifyItem's
     * default.
     */
    public NotifyItem setNotifyItemList(Context context,int categoryID, int flagCategory,String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                                        boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag, String dataString) {
        NotifyItem newItem = new NotifyItem();
        List<NotifyItem> notitems = getNotifyItems();

        if( isStatus(categoryID) && !isCategory(categoryID) && notifyFlag==0){
            for (NotifyItem item : notitems) {
                if (item.categoryID == categoryID) {
                    item.notifyCategory = notifyCategory;
                    item.flagCategory = flagCategory;
                    item.notifyDay = notifyDay;
                    item.isEnable = true;
                    item.isDefaultCategory = isDef;
                    item.notifyDateTimeHour = notifyDateTimeHour;
                    item.notifyDateTimeMinute = notifyDateTimeMinute;
                    item.isRepeat = isRepeat;
                    item.notifyContent = notifyContent;
                    item.dataString = dataString;
                    item.isVisible = isVisible;

                    newItem.categoryID = categoryID;
                    newItem.flagCategory = flagCategory;
                    newItem.notifyCategory = notifyCategory;
                    newItem.notifyDay = notifyDay;
                    newItem.isEnable = true;
                    newItem.isDefaultCategory = isDef;
                    newItem.notifyDateTimeHour = notifyDateTimeHour;
                    newItem.notifyDateTimeMinute = notifyDateTimeMinute;
                    newItem.isRepeat = isRepeat;
                    newItem.notifyContent = notifyContent;
                    newItem.dataString = dataString;
                    newItem.isVisible = isVisible;

                    break;
                }
            }
        }
        else{
            // getMaxCategoryID can still store the seeded defaults as a side effect, even though
            // this method saves nothing itself.
            newItem.categoryID = getMaxCategoryID();
            newItem.notifyCategory = notifyCategory;
            newItem.flagCategory = flagCategory;
            newItem.isDefaultCategory = isDef;
            newItem.isEnable = true;
            newItem.notifyDay = notifyDay;
            newItem.notifyDateTimeHour = notifyDateTimeHour;
            newItem.notifyDateTimeMinute = notifyDateTimeMinute;
            newItem.isRepeat = isRepeat;
            newItem.notifyContent = notifyContent;
            newItem.dataString = dataString;
            newItem.isVisible = isVisible;
            newItem.isNeedAdd = true;
            notitems.add(newItem);
        }
        return newItem;
    }


    /**
     * Seeds the defaults first so the list is not empty when it is read. It then takes the last
     * stored entry's ID plus one, not the largest ID: with stored IDs 1, 2, 3, 7, 4 it returns 5.
     * Appends therefore need growing IDs.
     */
    private int getMaxCategoryID() {
        initNotifyData();
        List<NotifyItem> notitems = getNotifyItems();
        return notitems.get(notitems.size() - 1).categoryID + 1;
    }

    private void sendNotification(NotifyItem ni) {

    }

    /**
     * Replaces the whole stored array. commit() writes synchronously before returning. If
     * serialising throws a JSONException, the error is logged and the previous value stays.
     */
    private void saveNotifItemJosn(List<NotifyItem> list) {
        try {
            Context context = Parameters.applicationContext;
            SharedPreferences pref_uid = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor edit = pref_uid.edit();
            edit.putString("notifyConfig",
                    NotifyItems2json(list));
            edit.commit();

        } catch (JSONException e) {
            Log.e("NotifyServiceManager.saveNotifItemJosn()", e.getMessage());
            new Debugger().log(e);
        }
    }

    /**
     * The ten keys read with getInt, getString and getBoolean are required; if any entry lacks
     * one, the JSONException fails the whole parse. dataString and flagCategory are optional and
     * default to "" and 0, so entries saved without them still load.
     */
    private List<NotifyItem> json2NotifyItems(String json) throws JSONException {
        List<NotifyItem> list = new ArrayList<NotifyItem>();
        JSONArray jsonArray = new JSONArray(json);
        for (int i = 0; i < jsonArray.length(); ++i) {
            NotifyItem ni = new NotifyItem();
            ni.categoryID = jsonArray.getJSONObject(i).getInt("categoryID");
            ni.notifyCategory = jsonArray.getJSONObject(i).getString("notifyCategory");
            ni.isDefaultCategory = jsonArray.getJSONObject(i).getBoolean("isDefaultCategory");
            ni.isEnable = jsonArray.getJSONObject(i).getBoolean("isEnable");
            ni.notifyDay = jsonArray.getJSONObject(i).getInt("notifyDay");
            ni.notifyDateTimeHour = jsonArray.getJSONObject(i).getInt("notifyDateTimeHour");
            ni.notifyDateTimeMinute = jsonArray.getJSONObject(i).getInt("notifyDateTimeMinute");
            ni.isRepeat = jsonArray.getJSONObject(i).getBoolean("isRepeat");
            ni.notifyContent = jsonArray.getJSONObject(i).getString("notifyContent");
            ni.isVisible = jsonArray.getJSONObject(i).getBoolean("isVisible");
            ni.dataString = jsonArray.getJSONObject(i).optString("dataString", "");
            ni.flagCategory = jsonArray.getJSONObject(i).optInt("flagCategory", 0);

            list.add(ni);
        }
        return list;
    }

    /**
     * Writes the same twelve keys that json2NotifyItems reads, so a save followed by a read keeps
     * every field of NotifyItem that this class uses.
     */
    private String NotifyItems2json(List<NotifyItem> list)
            throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (NotifyItem ni : list) {
            JSONObject json = new JSONObject();
            json.put("categoryID", ni.categoryID);
            json.put("notifyCategory", ni.notifyCategory);
            json.put("isDefaultCategory", ni.isDefaultCategory);
            json.put("isEnable", ni.isEnable);
            json.put("notifyDay", ni.notifyDay);
            json.put("notifyDateTimeHour", ni.notifyDateTimeHour);
            json.put("notifyDateTimeMinute", ni.notifyDateTimeMinute);
            json.put("isRepeat", ni.isRepeat);
            json.put("notifyContent", ni.notifyContent);
            json.put("isVisible", ni.isVisible);
            json.put("dataString", ni.dataString);
            json.put("flagCategory", ni.flagCategory);

            jsonArray.put(json);
        }
        return jsonArray.toString();
    }

    //判断当前是否是三种原始类型
    private boolean isStatus(int categoryid){
        // IDs 1 to 3 are the slots seeded by initNotifyData; setNotifyItem reuses only these
        // instead of appending.
        if(categoryid == 1 || categoryid ==2 || categoryid==3 )
            return true;
        else
            return  false;
    }
}
