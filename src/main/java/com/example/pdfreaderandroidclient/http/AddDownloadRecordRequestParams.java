/*
 * Request body for adding a download record: the client and file guids, plus the document format
 * and category as int codes.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class AddDownloadRecordRequestParams implements Serializable {
    public String ClientGuid;
    public String FileGuid;
    public int DocumentFormat;
    public int DocumentCategory;
}
