/*
 * Request body asking whether a phone entry exists for this proxy guid, file guid and phone MAC
 * code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckPhoneInfoIsExistRequestParams implements Serializable {
    public String ProxyGuid;
    public String FileGuid;
    public String PhoneMacCode;
}
