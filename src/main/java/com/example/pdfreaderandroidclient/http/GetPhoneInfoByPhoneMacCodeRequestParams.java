/*
 * Paged request body listing phone entries for one phone MAC code, with PageIndex and PageSize
 * inherited.
 */
package com.example.pdfreaderandroidclient.http;

public class GetPhoneInfoByPhoneMacCodeRequestParams extends PageRequestParams {
    public String PhoneMacCode;
}
