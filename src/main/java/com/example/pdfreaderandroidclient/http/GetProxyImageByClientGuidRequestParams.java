/*
 * Request body for a proxy image, selecting it by an int ImageIdentity for the given client guid.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetProxyImageByClientGuidRequestParams implements Serializable {
    public int ImageIdentity;
    public String ClientGuid;
}
