package com.lljjcoder.bean;

import java.util.List;

/**
 * Stand-in for the city picker's city entry (com.lljjcoder, not served by any registry here), read
 * from the region data file with its districts.
 */
public class CityBean {
    private String id;
    private String name;
    private List<DistrictBean> districtList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }

    @Override
    public String toString() {
        return name;
    }
}
