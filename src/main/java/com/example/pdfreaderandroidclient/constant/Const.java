/*
 * Holds a single shared key string that other code can read from Const.SecretKey.
 */
package com.example.pdfreaderandroidclient.constant;

public final class Const {
    public static final String SecretKey = "YOUR_SECRET_KEY";
}
