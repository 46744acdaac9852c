/*
 * Paged request body for a file name search; PageIndex and PageSize come from PageRequestParams.
 */
package com.example.pdfreaderandroidclient.http;

public class GetFileInfosByFileNameRequestParams  extends PageRequestParams {
    public String FileName;
}
