/*
 * Request body for print details, sending the client guid, the registration code and the phone MAC
 * code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetPrinterCodeRequestParams implements Serializable {
    public String ClientGuid;
    public String RegistCode;
    public String PhoneMacCode;
}
