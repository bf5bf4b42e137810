/*
 * Holds one event as plain strings with getters only, so values must be set by reflection.
 * EventTest builds one with Gson from JSON whose keys match the field names, such as time_start.
 * Keys missing from the JSON leave their fields null, which is why SearchAdapter checks the time
 * fields for both null and empty. Because the class is Serializable, an Event can be written whole
 * with Java serialization.
 */
package com.torsafen.festivalmind.pojo;

import java.io.Serializable;

public class Event implements Serializable {

    private String pageId;
    private String pageName;
    private String title;
    private String start;
    private String end;
    /**
     * The underscored names are the JSON keys themselves, so renaming a field changes which key
     * fills it.
     */
    private String time_start;
    private String time_end;
    private String cover;
    private String address;
    private String description;
    private String relatori;
    private String azienda;
    private String link0;
    private String link1;
    private String link2;
    private String lat;
    private String lon;

    public String getPageId() {
        return pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getTitle() {
        return title;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

    public String getTime_start() {
        return time_start;
    }

    public String getTime_end() {
        return time_end;
    }

    public String getCover() {
        return cover;
    }

    public String getAddress() {
        return address;
    }

    public String getDescription() {
        return description;
    }

    public String getRelatori() {
        return relatori;
    }

    public String getAzienda() {
        return azienda;
    }

    public String getLink0() {
        return link0;
    }

    public String getLink1() {
        return link1;
    }

    public String getLink2() {
        return link2;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

}
