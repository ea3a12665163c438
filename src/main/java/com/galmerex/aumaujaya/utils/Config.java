package com.galmerex.aumaujaya.utils;

/**
 * Server address. Every request POSTs a JSON body with an "action" to Base.
 */
public class Config {

    /** Read once at class load; the system property "aumaujaya.server" overrides the default. */
    public static final String Base = System.getProperty("aumaujaya.server", "http://127.0.0.1:8088/api");
}
