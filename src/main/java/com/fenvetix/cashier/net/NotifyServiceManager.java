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
     * Values for NotifyItem.flagCategory; isExistDataString and isExistCategoryID match only items
     * with CATEGORY_FLAH_HUANKUANTIXING.
     */
    public static final int CATEGORY_FLAH_TIXINGFUWU_DEFAULT = 0; // 普通类型默认信息
    public static final int CATEGORY_FLAH_HUANKUANTIXING = 1; // 信用卡还款提醒类型默认信息

    private static NotifyServiceManager instance;

    private NotifyServiceManager() {
    }

    /**
     * Lazy singleton guarded by the class lock. All data lives in the default shared preferences
     * under "notifyConfig", not in this object.
     */
    public static synchronized NotifyServiceManager getInstance() {
        if (instance == null) {
            instance = new NotifyServiceManager();
        }
        return instance;
    }

    /**
     * Date.getDay() gives the weekday, 0 for Sunday to 6 for Saturday, so an item is sent only
     * when its notifyDay equals today's weekday number.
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
     * Each call re-reads and re-parses the stored config, so the items returned are new objects.
     * Changes to them last only after saveNotifItemJosn. A missing key or a value that fails to
     * parse gives an empty list, never null.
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
     * The three default categories with IDs 1 to 3 are seeded only when the stored list is empty.
     * Because a parse failure also reads as empty, an unreadable config is replaced by these
     * defaults.
     */
    public void initNotifyData() {
        List<NotifyItem> notitems = getNotifyItems();

        if (notitems.size() == 0) {

            NotifyItem json = new NotifyItem();
            json.categoryID = 1;
            json.notifyCategory = "信用卡还款";
            json.isDefaultCategory = true;
            json.isEnable = false;
            json.notifyDay = 1;
            json.notifyDateTimeHour = 0;
            json.notifyDateTimeMinute = 0;
            json.isRepeat = false;
            json.notifyContent = "";
            json.isVisible = false;
            notitems.add(json);

            NotifyItem json1 = new NotifyItem();
            json1.categoryID = 2;
            json1.notifyCategory = "转账汇款";
            json1.isDefaultCategory = true;
            json1.isEnable = false;
            json1.notifyDay = 1;
            json1.notifyDateTimeHour = 0;
            json1.notifyDateTimeMinute = 0;
            json1.isRepeat = false;
            json1.notifyContent = "";
            json1.isVisible = false;
            notitems.add(json1);

            NotifyItem json2 = new NotifyItem();
            json2.categoryID = 3;
            json2.notifyCategory = "我要收款";
            json2.isDefaultCategory = true;
            json2.isEnable = false;
            json2.notifyDay = 1;
            json2.notifyDateTimeHour = 0;
            json2.notifyDateTimeMinute = 0;
            json2.isRepeat = false;
            json2.notifyContent = "";
            json2.isVisible = false;
            notitems.add(json2);

            saveNotifItemJosn(notitems);

        }
    }

    public NotifyItem getNotifyItemContent(int categoryid) {
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.categoryID == categoryid) {
                return list;
            }
        }
        return null;
    }

    //判断是否是默认数据
    public boolean isDefaultCategory(int categoryID) {
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.categoryID == categoryID && list.isVisible!=true) {
                if (list.isDefaultCategory)
                    return true;
                else
                    return false;
            }
        }

        return false;
    }

    //判断当前是否更新了该条默认数据
    public boolean isCategory(int categoryID) {
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.categoryID == categoryID && list.isVisible==true) {
                return true;
            }
        }
        return  false ;
    }

    /**
     * Only items with flagCategory 1 are compared. Null or empty input returns false without
     * reading the store.
     */
    public boolean isExistDataString(String dataString) {
        if (Util.isEmpty(dataString))
            return false;

        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.flagCategory == CATEGORY_FLAH_HUANKUANTIXING && list.dataString.equals(dataString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 0 means no match. Seeded IDs start at 1 and new ones are the last ID plus one, so 0 is not a
     * stored ID.
     */
    public int isExistCategoryID(String dataString) {

        if (Util.isEmpty(dataString))
            return 0;

        int categoryID = 0;
        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.flagCategory == CATEGORY_FLAH_HUANKUANTIXING && list.dataString.equals(dataString)) {
                categoryID = list.categoryID;
                break;
            }
        }
        return categoryID;
    }

    /**
     * Every item with this ID is updated. Enabling schedules its alarm from the stored time and
     * day, and disabling cancels it. The list is saved afterwards in either case.
     */
    public void setNotifyEnable(Context context, int categoryID, boolean enable) {

        List<NotifyItem> notitems = getNotifyItems();
        for (NotifyItem list : notitems) {
            if (list.categoryID == categoryID) {
                list.isEnable = enable;
                if (enable)
                    AlarmServerceManager.getInstance().sendAlarm(context, list.categoryID, list.notifyDateTimeHour,
                            list.notifyDateTimeMinute, list.notifyDay, list.isRepeat, list.notifyCategory);
                else
                    AlarmServerceManager.getInstance().cancelTiXingAlarm(context, categoryID);
            }
        }
        saveNotifItemJosn(notitems);
    }

    //删除分类
    public void removeNotifyItemList(List<String> notifyCategores){
        try {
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

    /**
     * Only the first item with this ID is handled. A default item is reset by initNotifyItem,
     * which reloads and saves the list itself, instead of being removed. The alarm is cancelled in
     * both cases.
     */
    public void removeNotifyItem(Context context,int categoryID) {
        try {
            List<NotifyItem> notitems = getNotifyItems();
            for (int i=0; i<notitems.size(); i++){
                if(notitems.get(i).categoryID == categoryID) {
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
     * categoryID, notifyCategory, flagCategory and dataString are kept. Only the schedule, content
     * and flags go back to their seeded values.
     */
    private void initNotifyItem(Context context,int categoryID){
        List<NotifyItem> notitems = getNotifyItems();
        for(NotifyItem list : notitems){
            if(list.categoryID == categoryID) {
                list.isDefaultCategory=true;
                list.isEnable = false;
                list.notifyDay = 1;
                list.notifyDateTimeHour = 0;
                list.notifyDateTimeMinute = 0;
                list.isRepeat = false;
                list.notifyContent = "";
                list.isVisible = false;
                break;
            }
        }
        saveNotifItemJosn(notitems);
    }

    /**
     * isEnable is left unchanged. The alarm is rescheduled only for an enabled item, so the new
     * time takes effect without switching it on.
     */
    public void updateNotifyItem(Context context,int categoryID, String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                                 boolean isRepeat, String notifyContent, boolean isVisible ){

        List<NotifyItem> notitems = getNotifyItems();
        for(NotifyItem list : notitems){
            if(list.categoryID == categoryID){
                list.notifyCategory = notifyCategory;
                list.notifyDay = notifyDay;
                list.isDefaultCategory = isDef;
                list.notifyDateTimeHour = notifyDateTimeHour;
                list.notifyDateTimeMinute = notifyDateTimeMinute;
                list.isRepeat = isRepeat;
                list.notifyContent = notifyContent;
                list.isVisible = isVisible;
                if(list.isEnable)
                    AlarmServerceManager.getInstance().sendAlarm(context, list.categoryID, list.notifyDateTimeHour,
                            list.notifyDateTimeMinute, list.notifyDay, list.isRepeat, list.notifyCategory);
                break;
            }
        }
        saveNotifItemJosn(notitems);
    }

    /**
     * Shorter form that passes flagCategory 0 and an empty dataString.
     */
    public void setNotifyItem(Context context,int categoryID, String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                              boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag) {

        setNotifyItem(context,categoryID,0,notifyCategory,isDef,notifyDay,notifyDateTimeHour,
                notifyDateTimeMinute, isRepeat,notifyContent, isVisible,notifyFlag,"");
    }

    public void setNotifyItem(Context context,int categoryID, int flagCategory,String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                              boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag, String dataString) {
        NotifyItem json = new NotifyItem();
        List<NotifyItem> notitems = getNotifyItems();

        // The in-place branch is taken only for one of the three seeded IDs whose entry has not
        // yet been customised (isVisible is false), and only when notifyFlag is 0. Any other case
        // appends a new item with a fresh ID instead of changing an existing one.
        if( isStatus(categoryID) && !isCategory(categoryID) && notifyFlag==0){
            for (NotifyItem list : notitems) {
                if (list.categoryID == categoryID) {
                    list.notifyCategory = notifyCategory;
                    list.flagCategory = flagCategory;
                    list.notifyDay = notifyDay;
                    list.isEnable = true;
                    list.isDefaultCategory = isDef;
                    list.notifyDateTimeHour = notifyDateTimeHour;
                    list.notifyDateTimeMinute = notifyDateTimeMinute;
                    list.isRepeat = isRepeat;
                    list.notifyContent = notifyContent;
                    list.dataString = dataString;
                    list.isVisible = isVisible;

                    // This copy of the updated fields is what the alarm below is scheduled from.
                    json.categoryID = categoryID;
                    json.flagCategory = flagCategory;
                    json.notifyCategory = notifyCategory;
                    json.notifyDay = notifyDay;
                    json.isEnable = true;
                    json.isDefaultCategory = isDef;
                    json.notifyDateTimeHour = notifyDateTimeHour;
                    json.notifyDateTimeMinute = notifyDateTimeMinute;
                    json.isRepeat = isRepeat;
                    json.notifyContent = notifyContent;
                    json.dataString = dataString;
                    json.isVisible = isVisible;

                    break;
                }
            }


            saveNotifItemJosn(notitems);
            AlarmServerceManager.getInstance().sendAlarm(context, json.categoryID, json.notifyDateTimeHour,
                    json.notifyDateTimeMinute, json.notifyDay, json.isRepeat, json.notifyCategory);
        }
        else{
            json.categoryID = getMaxCategoryID();
            notitems = getNotifyItems();
            json.notifyCategory = notifyCategory;
            json.flagCategory = flagCategory;
            json.isDefaultCategory = isDef;
            json.isEnable = true;
            json.notifyDay = notifyDay;
            json.notifyDateTimeHour = notifyDateTimeHour;
            json.notifyDateTimeMinute = notifyDateTimeMinute;
            json.isRepeat = isRepeat;
            json.notifyContent = notifyContent;
            json.dataString = dataString;
            json.isVisible = isVisible;
            notitems.add(json);

            saveNotifItemJosn(notitems);
            AlarmServerceManager.getInstance().sendAlarm(context, json.categoryID, json.notifyDateTimeHour,
                    json.notifyDateTimeMinute, json.notifyDay, json.isRepeat, json.notifyCategory);
        }
    }


    /**
     * This makes the same update-or-append decision as setNotifyItem, but nothing is saved and no
     * alarm is set. The returned item carries the result, and isNeedAdd is set on it only when it
     * is new.
     */
    public NotifyItem setNotifyItemList(Context context,int categoryID, int flagCategory,String notifyCategory, boolean
            isDef,int notifyDay, int notifyDateTimeHour,int notifyDateTimeMinute,
                                        boolean isRepeat, String notifyContent, boolean isVisible, int notifyFlag, String dataString) {
        NotifyItem json = new NotifyItem();
        List<NotifyItem> notitems = getNotifyItems();

        if( isStatus(categoryID) && !isCategory(categoryID) && notifyFlag==0){
            for (NotifyItem list : notitems) {
                if (list.categoryID == categoryID) {
                    list.notifyCategory = notifyCategory;
                    list.flagCategory = flagCategory;
                    list.notifyDay = notifyDay;
                    list.isEnable = true;
                    list.isDefaultCategory = isDef;
                    list.notifyDateTimeHour = notifyDateTimeHour;
                    list.notifyDateTimeMinute = notifyDateTimeMinute;
                    list.isRepeat = isRepeat;
                    list.notifyContent = notifyContent;
                    list.dataString = dataString;
                    list.isVisible = isVisible;

                    json.categoryID = categoryID;
                    json.flagCategory = flagCategory;
                    json.notifyCategory = notifyCategory;
                    json.notifyDay = notifyDay;
                    json.isEnable = true;
                    json.isDefaultCategory = isDef;
                    json.notifyDateTimeHour = notifyDateTimeHour;
                    json.notifyDateTimeMinute = notifyDateTimeMinute;
                    json.isRepeat = isRepeat;
                    json.notifyContent = notifyContent;
                    json.dataString = dataString;
                    json.isVisible = isVisible;

                    break;
                }
            }
        }
        else{
            json.categoryID = getMaxCategoryID();
            json.notifyCategory = notifyCategory;
            json.flagCategory = flagCategory;
            json.isDefaultCategory = isDef;
            json.isEnable = true;
            json.notifyDay = notifyDay;
            json.notifyDateTimeHour = notifyDateTimeHour;
            json.notifyDateTimeMinute = notifyDateTimeMinute;
            json.isRepeat = isRepeat;
            json.notifyContent = notifyContent;
            json.dataString = dataString;
            json.isVisible = isVisible;
            json.isNeedAdd = true;
            notitems.add(json);
        }
        return json;
    }


    /**
     * initNotifyData runs first so the list holds at least the three seeded items and get(size -
     * 1) cannot fail on an empty list. The new ID is the last stored item's ID plus one, not a
     * scan for the maximum, so it relies on new items being appended. For example, with IDs 1, 2,
     * 3, 7 stored in that order the result is 8.
     */
    private int getMaxCategoryID() {
        initNotifyData();
        List<NotifyItem> notitems = getNotifyItems();
        return notitems.get(notitems.size() - 1).categoryID + 1;
    }

    private void sendNotification(NotifyItem ni) {

    }

    /**
     * commit() writes synchronously, so the next getNotifyItems sees the new list. If serialising
     * fails, the error is logged and the stored value stays as it was.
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
     * Every key except dataString and flagCategory is required; a missing one throws
     * JSONException, and the caller turns that into an empty list. The two optional keys default
     * to "" and 0, so dataString is never null on a loaded item.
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
     * Every key read back in json2NotifyItems is written here. isNeedAdd is not stored.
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
        if(categoryid == 1 || categoryid ==2 || categoryid==3 )
            return true;
        else
            return  false;
    }
}
