/*
 * Holds one page's data as read-only strings, which must be filled by reflection since there are
 * no setters. Like Event, it has pageId, relatori, the time fields, lat and lon. It names the
 * start date dataStart and the image picture instead, so JSON using Event's keys start or cover
 * would leave those two fields null.
 */
package com.torsafen.festivalmind.pojo;

public class Page {

    private String pageId;
    private String name;
    private String category;
    private String relatori;
    private String dataStart;
    private String time_start;
    private String time_end;
    private String picture;
    private String lat;
    private String lon;

    public String getPageId() {
        return pageId;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public String getRelatori() {
        return relatori;
    }

    public String getDataStart() {
        return dataStart;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getPicture() {
        return picture;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

}
