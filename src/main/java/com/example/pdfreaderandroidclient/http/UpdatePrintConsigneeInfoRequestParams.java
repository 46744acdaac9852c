/*
 * Request body that sets the consignee information string for the print identified by PrintGuid.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class UpdatePrintConsigneeInfoRequestParams implements Serializable {
    public String PrintGuid;
    public String PrintConsigneeInfo;
}
