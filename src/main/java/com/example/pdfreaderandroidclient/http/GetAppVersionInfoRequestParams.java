/*
 * Request body for the version query, holding a single int versionType selector.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetAppVersionInfoRequestParams implements Serializable {
    public int versionType;
}
