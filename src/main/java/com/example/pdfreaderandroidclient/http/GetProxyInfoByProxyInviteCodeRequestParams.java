/*
 * Request body carrying the proxy invite code whose proxy details are requested.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetProxyInfoByProxyInviteCodeRequestParams implements Serializable {
    public String ProxyInviteCode;
}
