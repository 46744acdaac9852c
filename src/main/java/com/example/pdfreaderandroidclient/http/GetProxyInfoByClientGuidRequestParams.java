/*
 * Request body naming, by ClientGuid, the client whose proxy details are requested.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetProxyInfoByClientGuidRequestParams implements Serializable {
    public String ClientGuid;
}
