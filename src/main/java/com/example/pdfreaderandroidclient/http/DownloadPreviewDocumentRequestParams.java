/*
 * Request body for a preview download, naming the file by FileGuid alone.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class DownloadPreviewDocumentRequestParams implements Serializable {
    public String FileGuid;
}
