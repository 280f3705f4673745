/*
 * Holds a list of CCCityBean entries, kept by reference and null until set.
 */
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class CCCityListSet {

    private ArrayList<CCCityBean> cityList;

    public ArrayList<CCCityBean> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CCCityBean> cityList) {
        this.cityList = cityList;
    }
}
