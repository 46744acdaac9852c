/*
 * An empty response type; it holds no data beyond what the wrapping ResposeResult reports.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class AddPhoneInfoByProxyAndFileResposeResult implements Serializable {
}
