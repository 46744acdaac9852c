/*
 * Response data for the read code check: IsExist is true when the server knows the code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckClientReadCodeIsExistResposeResult implements Serializable {
    public boolean IsExist;
}
