/*
 * Request body naming, by ClientGuid, the client whose details are requested.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetClientInfoByClientGuidRequestParams implements Serializable {
    public String ClientGuid;
}
