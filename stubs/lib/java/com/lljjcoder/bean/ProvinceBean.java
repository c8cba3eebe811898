package com.lljjcoder.bean;

import java.util.List;

/**
 * Stand-in for the city picker's province entry (com.lljjcoder, not served by any registry here),
 * read from the region data file with its cities.
 */
public class ProvinceBean {
    private String id;
    private String name;
    private List<CityBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    @Override
    public String toString() {
        return name;
    }
}
