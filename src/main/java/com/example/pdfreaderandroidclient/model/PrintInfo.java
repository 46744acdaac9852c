/*
 * Public data holder for a print record: its GUID, print code and consignee text.
 */
package com.example.pdfreaderandroidclient.model;

public class PrintInfo {
    public String printGuid;                // 打印GUID
    public String printCode;                // 打印编码
    public String printConsigneeInfo;       // 打印收货信息
}
