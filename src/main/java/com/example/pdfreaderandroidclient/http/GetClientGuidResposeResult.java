/*
 * Response data carrying the client guid that the server returned for the requested proxy and
 * file.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetClientGuidResposeResult implements Serializable {
    public String ClientGuid;
}
