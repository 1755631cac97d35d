/*
 * Serializable record of one advertised app: its name, icon server link, optional local icon path,
 * store link and version number.
 */
package com.welbetra.mobilelocationinfo.exitads.data;

import java.io.Serializable;

public class AdsData implements Serializable {
    String appIconServerLink;
    String appName;
    String appPlayStoreLink;
    /**
     * Null unless set; GridAdapter checks it on the first entry to choose between icons loaded
     * from URIs and bundled drawables.
     */
    String phonePathForAppIcon;
    int versionNumber;

    public String getPhonePathForAppIcon() {
        return this.phonePathForAppIcon;
    }

    public void setPhonePathForAppIcon(String phonePathForAppIcon) {
        this.phonePathForAppIcon = phonePathForAppIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppIconServerLink(String appIconServerLink) {
        this.appIconServerLink = appIconServerLink;
    }

    public void setAppPlayStoreLink(String appPlayStoreLink) {
        this.appPlayStoreLink = appPlayStoreLink;
    }

    public void setVersionNumber(int versionNumber) {
        this.versionNumber = versionNumber;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getAppIconServerLink() {
        return this.appIconServerLink;
    }

    public String getAppPlayStoreLink() {
        return this.appPlayStoreLink;
    }

    public int getVersionNumber() {
        return this.versionNumber;
    }

    /**
     * Copies the fields of the argument, not of the receiver, into a new instance; the receiver
     * only serves to make the call, and the strings are shared rather than duplicated.
     */
    public AdsData clone(AdsData adsData) {
        AdsData copy = new AdsData();
        copy.setAppName(adsData.appName);
        copy.setAppIconServerLink(adsData.appIconServerLink);
        copy.setAppPlayStoreLink(adsData.appPlayStoreLink);
        copy.setPhonePathForAppIcon(adsData.phonePathForAppIcon);
        copy.setVersionNumber(adsData.versionNumber);
        return copy;
    }
}
