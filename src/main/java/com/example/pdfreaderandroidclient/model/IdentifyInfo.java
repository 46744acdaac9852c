/*
 * Identity a client sends to the server: its GUID, the phone MAC code and the registration code.
 */
package com.example.pdfreaderandroidclient.model;

public class IdentifyInfo {
    public String clientGuid;               // 客户端GUID
    public String phoneMacCode;             // 手机MAC编码
    public String registCode;               // 注册码

}
