package com.norretia.gem.model;

// a sign-up location: its Title is shown, its Value is sent
public class LocationData {
    private String title;
    private String value;

    public LocationData(String title, String value){
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
