/*
 * Plain public-field record for one document: its identifiers, state, price, page count and two
 * titles.
 */
package com.example.pdfreaderandroidclient.http.model;

public class HttpFileInfo {
    public String FileGuid;
    public String FileName;
    public int FileState;
    public double FilePrice;
    public int FilePageCount;
    public String FileTitle1;
    public String FileTitle2;
}
