/*
 * Request body naming, by ClientGuid, the client whose file details are requested.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetFileInfoByClientGuidRequestParams implements Serializable {
    public String ClientGuid;
}
