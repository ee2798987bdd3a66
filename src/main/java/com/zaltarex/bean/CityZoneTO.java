/*
 * Pairs one city name with the list of zones it contains.
 */
package com.zaltarex.bean;

import java.util.List;

/**
 * 城市小区
 */

public class CityZoneTO {
    public String city;
    public List<ZoneEntity> zones;
}
