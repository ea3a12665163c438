/*
 * Integer tags that tell one IParseListener which ServerResponse call a reply or an error belongs
 * to. The caller passes a code with each request, and ServerResponse hands the same value back
 * unchanged in SuccessResponse or ErrorResponse, so a single listener can serve several requests
 * and branch on the code.
 */
package com.galmerex.aumaujaya.utils;

/**
 * Request codes passed to ServerResponse and handed back in the IParseListener callbacks. All are
 * distinct compile-time constants (some are switch labels) and avoid the literal codes the
 * screens use themselves (9, 10, 27, 1001-1003, 2001).
 */
public class RequestCodes {

    /**
     * The codes run from 101 to 128 without gaps. A new one should take 129 or higher and stay
     * clear of the literals listed above, so that a listener's switch never matches two different
     * requests.
     */
    public static final int REQ_DYNAMICSPLASH = 101;
    public static final int REQ_USER = 102;
    public static final int REQ_DEVICECHECK = 103;
    public static final int REQ_HOMESLIDER = 104;
    public static final int REQ_EDITIMAGE = 105;
    public static final int REQ_ABOUTADCY = 106;
    public static final int REQ_ABOUTMASTER = 107;
    public static final int REQ_ABOUT = 108;
    public static final int REQ_LIKE = 109;
    public static final int REQ_LIKESTATUS = 110;
    public static final int REQ_FAVSONGS = 111;
    public static final int REQ_REMOVEFAV = 112;
    public static final int REQ_ARTICLES = 113;
    public static final int REQ_QUOTES = 114;
    public static final int REQ_EXPERIENCES = 115;
    public static final int REQ_AUDIOVIDEO = 116;
    public static final int REQ_BHAJANAS = 117;
    public static final int REQ_CONTACTUS = 118;
    public static final int REQ_EVENTS = 119;
    public static final int REQ_FEEDBACK = 120;
    public static final int REQ_LITERATURE = 121;
    public static final int REQ_MAGAZINES = 122;
    public static final int REQ_MUDRA_MEDITATION = 123;
    public static final int REQ_NOTIFICATIONS = 124;
    public static final int REQ_PANCHAYUTAS = 125;
    public static final int REQ_YOGA = 126;
    /** Used by RegistrationActivity and EditProfileActivity. */
    public static final int REQ_REGISTRATION = 127;
    public static final int REQ_EDITPROFILE = 128;
}
