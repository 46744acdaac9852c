/*
 * Response data for the version query: the version string and its text description.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetAppVersionInfoResposeResult implements Serializable {
    public String Version;
    public String Describe;
}
