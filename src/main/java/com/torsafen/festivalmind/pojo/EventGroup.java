/*
 * Holds a list of Page items; the list starts empty rather than null until setEvents replaces the
 * reference.
 */
package com.torsafen.festivalmind.pojo;

import java.util.ArrayList;
import java.util.List;

public class EventGroup {

    private List<Page> events = new ArrayList<>();

    public List<Page> getEvents() {
        return events;
    }

    public void setEvents(List<Page> events) {
        this.events = events;
    }

}
