/*
 * Public data holder for an agent: text fields for codes, description, advert link and contact
 * details, plus decoded Bitmap images for cover, logo, advert and the two QR codes.
 */
package com.example.pdfreaderandroidclient.model;

import android.graphics.Bitmap;

public class ProxyInfo {
    public String proxyGuid;                // 代理商GUID
    public String proxyCode;                // 代理商编码
    public String proxyInviteCode;          // 代理商邀请码
    public String proxyDescribe;            // 代理商描述信息
    public String proxyAdvertLink;          // 代理商广告链接
    public String proxyContactInfo;         // 代理商联系信息
    public Bitmap proxyCover;               // 代理商封面
    public Bitmap proxyLogo;                // 代理商LOGO
    public Bitmap proxyAdvert;              // 代理商广告图
    public Bitmap proxyPaymentQrCode;       // 代理商支付二维码
    public Bitmap proxyContactQrCode;       // 代理商联系二维码
}
