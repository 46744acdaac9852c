/*
 * An empty response type with no fields; a caller can only check the wrapping ResposeResult's
 * Success and Message.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class AddPhoneInfoByClientReadCodeResposeResult implements Serializable {
}
