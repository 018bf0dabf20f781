/*
 * Shows a three-level province, city and area picker built on the pickerview library's
 * OptionsPickerView, and reports the chosen names through ProCityAndAreaListener. The constructor
 * only stores the context, the listener and the province list. showPickerView flattens that list
 * into three nested lists with initJsonData, then builds and shows the picker. The selection
 * callback uses the same three indexes to read names back out of those lists, so their nesting
 * must stay aligned by province and by city.
 */
package com.selribex.app.ui.dialog.device;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.selribex.app.api.model.device.ProCityAreaBean;

import java.util.ArrayList;

public class AreaDialog {

    private Context mContext;

    /**
     * Receives the three selected names from the picker callback, which calls it without a null
     * check.
     */
    private ProCityAndAreaListener mListener;

    public interface ProCityAndAreaListener {
        void onSelect(String province, String city, String area);
    }

    private ArrayList<ProCityAreaBean> options1Items = new ArrayList<>();
    /**
     * options2Items.get(p) holds the city names of province p.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * options3Items.get(p).get(c) holds the area names of city c in province p, so it is indexed
     * exactly like the two lists above.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    private ArrayList<ProCityAreaBean> addr;

    public AreaDialog(Context context, ArrayList<ProCityAreaBean> addr, ProCityAndAreaListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.addr = addr;
    }

    public void showPickerView() {// 弹出选择器

        // The lists have to be filled before setPicker and before any selection callback reads
        // them.
        initJsonData(addr);

        OptionsPickerView pvOptions = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String cityName1 = options1Items.get(options1).getPickerViewText();
                // options1 first selects the province's sub-list, and options2 then selects the
                // city inside it. This yields the same name the wheel showed.
                String cityName2 = options2Items.get(options1).get(options2);
                String cityName3 = options3Items.get(options1).get(options2).get(options3);
                mListener.onSelect(cityName1, cityName2, cityName3);

            }
        })
                .setTitleText("")
                .setDividerColor(Color.GRAY)
                .setTextColorCenter(Color.GRAY) //设置选中项文字颜色
                .setContentTextSize(16)
                .setOutSideCancelable(false)
                .build();

        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    private void initJsonData(ArrayList<ProCityAreaBean> options1items) {
        // The first level is the caller's list itself, and the picker shows each item through
        // getPickerViewText.
        options1Items = options1items;
        for (int i = 0; i < options1items.size(); i++) {//遍历省份
            ArrayList<String> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < options1items.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = options1items.get(i).getCityList().get(c).getName();
                cityList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据,建议添加空字符串,防止数据为null 导致三个选项长度不匹配造成崩溃

                if (options1items.get(i).getCityList().get(c).getArea() == null
                        || options1items.get(i).getCityList().get(c).getArea().size() == 0) {
                    // Example: a city whose area list is null or empty gets [""]. Selecting that
                    // city therefore reports "" as the area.
                    city_AreaList.add("");
                } else {

                    for (int d = 0; d < options1items.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = options1items.get(i).getCityList().get(c).getArea().get(d);

                        city_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                // Index c here matches index c in cityList, because both are appended in the same
                // pass of the loop.
                province_AreaList.add(city_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(cityList);

            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }
    }
}
