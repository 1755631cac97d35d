/*
 * Serializable holder for a single string, numbersString, read and written through its getter and
 * setter.
 */
package com.welbetra.mobilelocationinfo.exitads.data;

import java.io.Serializable;

public class AdsNumbers implements Serializable {

    String numbersString;

    public String getNumbersString() {
        return this.numbersString;
    }

    public void setNumbersString(String numbersString) {
        this.numbersString = numbersString;
    }
}
