// Stand-in for the old AdMob SDK (com.google.ads), not the real SDK: see AdView for how it answers.
package com.google.ads;

import android.location.Location;

import java.util.HashSet;
import java.util.Set;

/** What an app tells the network with a request; the stand-in only keeps it. */
public class AdRequest {
    public enum Gender {
        MALE, FEMALE
    }

    public enum ErrorCode {
        NO_FILL, INVALID_REQUEST, NETWORK_ERROR, INTERNAL_ERROR
    }

    boolean testing;
    Set<String> keywords = new HashSet<String>();
    Location location;
    String birthday;
    Gender gender;
    Set<String> testDevices = new HashSet<String>();

    public AdRequest() {
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setKeywords(Set<String> keywords) {
        this.keywords = keywords;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /** yyyyMMdd */
    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void addTestDevice(String device) {
        testDevices.add(device);
    }
}
