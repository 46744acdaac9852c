/*
 * Public data holder tying a client GUID to a document, an agent and a client reading code.
 */
package com.example.pdfreaderandroidclient.model;

public class ClientInfo {
    public String clientGuid;               // 客户端GUID
    public String fileGuid;                 // 文件GUID
    public String proxyGuid;                // 代理商GUID
    public String clientReadCode;           // 客户端阅读码
}
