package com.lljjcoder.bean;

/**
 * Stand-in for the city picker's district entry (com.lljjcoder, not served by any registry here),
 * read from the region data file.
 */
public class DistrictBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
