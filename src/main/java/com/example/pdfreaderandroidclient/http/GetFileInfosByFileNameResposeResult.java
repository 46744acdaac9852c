/*
 * Paged response for a file name search: a list of HttpFileInfo plus the inherited total, page
 * count, index and size.
 */
package com.example.pdfreaderandroidclient.http;

import com.example.pdfreaderandroidclient.http.model.HttpFileInfo;

import java.util.List;

public class GetFileInfosByFileNameResposeResult extends PageResposeResult {
    public List<HttpFileInfo> FileInfos;
}
