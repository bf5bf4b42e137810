/*
 * Carries only an int id, which stays 0 if never set.
 */
package com.torsafen.festivalmind.pojo;

public class Notification {

    private int id;

    public int getId() {
        return id;
    }

}
