/*
 * Response data describing one file: its guid, name, two title lines, price as a double and an int
 * state code.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetFileInfoByClientGuidResposeResult implements Serializable {
    public String FileGuid;
    public String FileName;
    public String FileTitle1;
    public String FileTitle2;
    public double FilePrice;
    public int FileState;
}
