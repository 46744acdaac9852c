/*
 * Response data for a client lookup: the client's read code, the linked proxy and file guids, and
 * the client guid itself.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetClientInfoByClientGuidResposeResult implements Serializable {
    public String ClientReadCode;
    public String ProxyGuid;
    public String FileGuid;
    public String ClientGuid;
}
