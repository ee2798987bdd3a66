/*
 * One popular zone with its id, name and the regions it is divided into; regions stays null when
 * absent.
 */
package com.zaltarex.bean;

import java.util.List;

/**
 * 热门小区
 */
public class HotZones {
    private int id;
    private String name;
    private List<RegionTO> regions;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<RegionTO> getRegions() {
        return regions;
    }
}
