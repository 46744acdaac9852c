/*
 * Request body for a registration check, sending the client guid, the phone MAC code and the
 * registration code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckClientIsRegistRequestParams implements Serializable {
    public String ClientGuid;
    public String PhoneMacCode;
    public String ClientRegistCode;
}
