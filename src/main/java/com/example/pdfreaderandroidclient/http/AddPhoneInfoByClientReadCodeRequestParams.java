/*
 * Request body that pairs a client read code with a phone MAC code to add a phone entry.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class AddPhoneInfoByClientReadCodeRequestParams implements Serializable {
    public String ClientReadCode;
    public String PhoneMacCode;
}
