/*
 * Holds one contact record: address details, phone, email, several social and web links, and
 * coordinates, all as public strings.
 */
package com.galmerex.aumaujaya.models;

public class ContactUsPojo {
    public String id,ashram_name,address,contact_no,email_id,facebook_link,
            twitter_link,website_link,youtube_link,insta_link,latitude,longitude,address_title;

    /**
     * address_title is the second parameter even though it is declared last among the fields.
     * Latitude and longitude arrive as text and are stored unparsed, so any code using them as
     * numbers must convert them first and handle bad input.
     */
    public ContactUsPojo(String id, String address_title, String ashram_name, String address, String contact_no, String email_id, String facebook_link, String twitter_link, String website_link, String youtube_link, String insta_link, String latitude, String longitude) {
        this.id = id;
        this.address_title = address_title;
        this.ashram_name = ashram_name;
        this.address = address;
        this.contact_no = contact_no;
        this.email_id = email_id;
        this.facebook_link = facebook_link;
        this.twitter_link = twitter_link;
        this.website_link = website_link;
        this.youtube_link = youtube_link;
        this.insta_link = insta_link;
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
