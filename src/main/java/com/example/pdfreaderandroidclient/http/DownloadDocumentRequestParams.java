/*
 * Request body for the full document download: client guid, registration code and phone MAC code,
 * plus the wanted format as an int code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class DownloadDocumentRequestParams implements Serializable {
    public String ClientGuid;
    public String ClientRegistCode;
    public String PhoneMacCode;
    public int DocumentFormat;
}
