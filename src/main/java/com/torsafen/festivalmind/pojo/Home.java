/*
 * Holds one day as three read-only strings: a date, its text form and an events value.
 */
package com.torsafen.festivalmind.pojo;

public class Home {

    private String date;
    private String dateString;
    private String events;

    public String getDate() {
        return date;
    }

    public String getDateString() {
        return dateString;
    }

    public String getEvents() {
        return events;
    }

}
