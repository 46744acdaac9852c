/*
 * Paged response for phone entries, holding them as an HttpPhoneInfo array beside the inherited
 * paging counts.
 */
package com.example.pdfreaderandroidclient.http;

import com.example.pdfreaderandroidclient.http.model.HttpPhoneInfo;

public class GetPhoneInfoByPhoneMacCodeResposeResult extends PageResposeResult {
    public HttpPhoneInfo[] PhoneInfos;
}
