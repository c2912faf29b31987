/*
 * An immutable value holding one contact's display name, number and blocked flag; the main screen
 * builds one tick box from each.
 */
package com.sytatec.calllock.Helper;

/**
 * A contact as the main screen lists it: its name, its first number and whether that number is
 * blocked.
 */
public class MyContact {

    public final String name;
    public final String number;
    public final boolean blocked;

    public MyContact(String name, String number, boolean blocked) {
        this.name = name;
        this.number = number;
        this.blocked = blocked;
    }
}
