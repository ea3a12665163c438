/*
 * Holds one notification's id, name, image, description and date as public strings.
 */
package com.galmerex.aumaujaya.models;

public class NotificationsMainPojo {
    public String name,id,img,description,date;

    /**
     * id is the first parameter and name the second, the reverse of the field declaration.
     */
    public NotificationsMainPojo(String id, String name, String img, String description, String date) {
        this.name = name;
        this.id = id;
        this.img = img;
        this.description = description;
        this.date = date;
    }
}
