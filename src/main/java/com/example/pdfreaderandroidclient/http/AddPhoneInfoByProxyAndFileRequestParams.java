/*
 * Request body that adds a phone entry identified by a proxy guid, a file guid and a phone MAC
 * code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class AddPhoneInfoByProxyAndFileRequestParams implements Serializable {
    public String ProxyGuid;
    public String FileGuid;
    public String PhoneMacCode;
}
