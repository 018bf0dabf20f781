package com.selribex.app.api.model.device;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;

/**
 * A province with its cities, each with its areas: the three levels of the address picker.
 */
public class ProCityAreaBean implements IPickerViewData {
    String name;
    ArrayList<CityBean> cityList;

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        String name;
        ArrayList<String> area;

        public String getName() {
            return name;
        }

        public ArrayList<String> getArea() {
            return area;
        }
    }
}
