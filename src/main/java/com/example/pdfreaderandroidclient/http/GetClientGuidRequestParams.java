/*
 * Request body for looking up a client guid from a proxy guid and a file guid.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetClientGuidRequestParams implements Serializable {
    public String ProxyGuid;
    public String FileGuid;
}
