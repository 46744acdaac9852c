/*
 * Flat public record of a phone's registration, joining client, phone MAC code, document, reading
 * code and agent with the phone's own GUID, creation-time string and registration state.
 */
package com.example.pdfreaderandroidclient.model;

public class PhoneInfo {
    public String clientGuid;               // 客户端GUID
    public String phoneMacCode;             // 手机MAC编码
    public String fileGuid;                 // 文件GUID
    public String clientReadCode;           // 客户端阅读码
    public String proxyGuid;                // 代理商GUID
    public String fileName;                 // 文档名称
    public String phoneGuid;                // 手机的GUID
    public String phoneCreatTime;           // 手机的创建时间
    public int registState;                 // 手机注册状态
}
