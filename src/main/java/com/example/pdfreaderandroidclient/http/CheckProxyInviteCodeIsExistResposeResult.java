/*
 * Response data for the invite code check: IsExist is true when the code exists.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckProxyInviteCodeIsExistResposeResult implements Serializable {
    public boolean IsExist;
}
