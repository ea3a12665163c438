/*
 * Holds one event's id, image, name, description, date, city, location and coordinates, all as
 * strings.
 */
package com.galmerex.aumaujaya.models;

public class EventsMainPojo {
    /**
     * The date and coordinates are stored as unparsed text, so their format depends entirely on
     * whatever the caller passes in.
     */
    public String event_id,event_img,event_name,event_description,event_date,city,location,latitude,longitude;

    public EventsMainPojo(String event_id, String event_img, String event_name, String event_description, String event_date, String city, String location, String latitude, String longitude) {
        this.event_id = event_id;
        this.event_img = event_img;
        this.event_name = event_name;
        this.event_description = event_description;
        this.event_date = event_date;
        this.city = city;
        this.location = location;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
