/*
 * Response data for the phone entry check: IsExist is true when the entry already exists.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckPhoneInfoIsExistResposeResult implements Serializable {
    public boolean IsExist;
}
