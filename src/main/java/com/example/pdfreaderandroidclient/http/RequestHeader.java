/*
 * Header fields sent with every request: application name, version, timestamp, signature and key,
 * all held as strings.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class RequestHeader implements Serializable {
    public String Application;
    public String Version;
    public String Timestamp;
    public String Sign;
    public String SecretKey;
}
