/*
 * Response data for a proxy looked up by client: its invite code, guid, code, description, contact
 * info and advert link. It has the same fields as the invite code lookup result.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetProxyInfoByClientGuidResposeResult implements Serializable {
    public String ProxyInviteCode;
    public String ProxyGuid;
    public String ProxyCode;
    public String ProxyDescribe;
    public String ProxyContactInfo;
    public String ProxyAdvertLink;
}
