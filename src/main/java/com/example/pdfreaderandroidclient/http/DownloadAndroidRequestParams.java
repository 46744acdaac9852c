/*
 * Request body for the app download, holding a single int versionType selector.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class DownloadAndroidRequestParams implements Serializable {
    public int versionType;
}
