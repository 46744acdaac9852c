/*
 * Response data for print details: the print code, print guid and consignee information, all as
 * strings.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetPrinterCodeResposeResult implements Serializable {
    public String PrintCode;
    public String PrintGuid;
    public String PrintConsigneeInfo;
}
