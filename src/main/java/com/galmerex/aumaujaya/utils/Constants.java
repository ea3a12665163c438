/*
 * Holds only constant strings and no logic. Changing a value changes the key that every reader and
 * writer uses, so data stored under the old key is no longer found.
 */
package com.galmerex.aumaujaya.utils;

/**
 * Shared-preference keys. Each value equals its name, which is also the server's field name.
 */
public class Constants {

    public static final String user_id = "user_id";
    public static final String name = "name";
    public static final String email = "email";
    public static final String mobile_number = "mobile_number";
    public static final String date_of_birth = "date_of_birth";
    public static final String address = "address";
    public static final String state = "state";
    public static final String country = "country";
    /**
     * The three push-status keys are kept separate, one each for auysa, avms and everything else.
     */
    public static final String auysa_push_status = "auysa_push_status";
    public static final String avms_push_status = "avms_push_status";
    public static final String other_push_status = "other_push_status";
    public static final String profile_picture = "profile_picture";
    /** The push token. */
    public static final String token_id = "token_id";
    /** The UI locale: "en", "te" or "hi". */
    public static final String language = "language";
}
