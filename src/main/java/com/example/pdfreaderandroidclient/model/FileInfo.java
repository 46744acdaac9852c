/*
 * Public data holder describing one document: GUID, two titles, price in yuan, file name, page
 * count and a state code.
 */
package com.example.pdfreaderandroidclient.model;

public class FileInfo {
    public String fileGuid;                 // 文件GUID
    public String fileTitle1;               // 文件标题1
    public String fileTitle2;               // 文件标题2
    public double filePrice;                // 文件价格（单位：元）
    public String fileName;                 // 文件名称
    public int filePageCount;               // 文件页码数
    public int fileState;                   // 文档状态
}
