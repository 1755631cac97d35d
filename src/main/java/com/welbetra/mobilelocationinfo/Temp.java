/*
 * Mutable holder for one int, which reads 0 until setValue is called.
 */
package com.welbetra.mobilelocationinfo;

/**
 * Holds the sort choice of MainActivity's dialog (0 to 3).
 */
public class Temp {
    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
