/*
 * Immutable value for one saved location, read field by field by DataBaseHandler_Fake.addContact,
 * which stores lang in the longitude column.
 */
package com.welbetra.mobilelocationinfo.Location;

/**
 * One saved location: its name, coordinates, the date and time it was saved, and a note.
 */
public class Contact {
    final String name;
    final double lat;
    final double lang;
    final String date;
    final String time;
    final String text;

    public Contact(String name, double lat, double lang, String date, String time, String text) {
        this.name = name;
        this.lat = lat;
        this.lang = lang;
        this.date = date;
        this.time = time;
        this.text = text;
    }
}
