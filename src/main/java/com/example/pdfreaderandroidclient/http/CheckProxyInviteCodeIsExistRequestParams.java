/*
 * Request body carrying the single proxy invite code whose existence is to be checked.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckProxyInviteCodeIsExistRequestParams implements Serializable {
    public String ProxyInviteCode;
}
