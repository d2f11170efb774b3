package com.calvira.oso.bean;

import java.io.Serializable;

/**
 * A province to pick for an address.
 */
public class RegionBean implements Serializable {

    private String name;
    private int region_id;

    public String getName() {
        return name;
    }

    public int getRegion_id() {
        return region_id;
    }
}
