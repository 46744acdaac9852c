/*
 * Plain public-field record linking a phone to client, proxy and file identifiers; IsRegist is a
 * boxed Boolean, so it can be null.
 */
package com.example.pdfreaderandroidclient.http.model;

public class HttpPhoneInfo {
    public String PhoneGuid;
    public String ProxyGuid;
    public String PhoneMacCode;
    public String PhoneCreatTime;
    public String ClientGuid;
    public String ClientReadCode;
    public String FileGuid;
    public String FileName;
    public Boolean IsRegist;
}
