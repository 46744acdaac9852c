/*
 * Builds the full endpoint URLs the client calls by joining a base host with a fixed path. Both
 * hosts are read once, when the class is initialized, and every URL is then fixed for the rest of
 * the process. Every endpoint uses host1 except DownloadPreviewDocument, which uses host2, so each
 * can be pointed at a separate server.
 */
package com.example.pdfreaderandroidclient.constant;

public final class ServerUrl {
    /**
     * Each host comes from a JVM system property, with a built-in default; the property must be
     * set before this class is first used. The value should have no trailing slash, because every
     * path below begins with one and would otherwise produce a double slash.
     */
    private static final String host1 = System.getProperty("pdfreader.host1", "http://203.0.113.1:80");
    private static final String host2 = System.getProperty("pdfreader.host2", "http://203.0.113.2:80");

    public static final String CheckClientReadCodeIsExist = host1 + "/Android/CheckClientReadCodeIsExist";

    public static final String GetDocumentPassword = host1 + "/Android/GetDocumentPassword";

    public static final String AddDownloadRecord = host1 + "/Android/AddDownloadRecord";

    public static final String GetFileInfosByFileName = host1 + "/Android/GetFileInfosByFileName";

    public static final String CheckClientIsRegist = host1 + "/Android/CheckClientIsRegist";

    public static final String UpdatePrintConsigneeInfo = host1 + "/Android/UpdatePrintConsigneeInfo";

    public static final String CheckProxyInviteCodeIsExist = host1 + "/Android/CheckProxyInviteCodeIsExist";

    public static final String GetPrintInfo = host1 + "/Android/GetPrintInfo";

    public static final String GetProxyImageByClientGuid = host1 + "/Android/GetProxyImageByClientGuid";

    public static final String GetProxyInfoByClientGuid = host1 + "/Android/GetProxyInfoByClientGuid";

    public static final String GetClientGuid = host1 + "/Android/GetClientGuid";

    public static final String GetAppVersionInfo = host1 + "/Android/GetAppVersionInfo";

    public static final String GetClientInfoByClientGuid = host1 + "/Android/GetClientInfoByClientGuid";

    public static final String GetFileInfoByClientGuid = host1 + "/Android/GetFileInfoByClientGuid";

    public static final String GetPhoneInfosByPhoneMacCode = host1 + "/Android/GetPhoneInfosByPhoneMacCode";

    public static final String GetProxyInfoByProxyInviteCode = host1 + "/Android/GetProxyInfoByProxyInviteCode";

    public static final String DeletePhoneInfo = host1 + "/Android/DeletePhoneInfo";

    public static final String DownloadAndroid = host1 + "/Android/DownloadAndroid";

    public static final String AddPhoneInfoByClientReadCode = host1 + "/Android/AddPhoneInfoByClientReadCode";

    public static final String CheckPhoneInfoIsExist = host1 + "/Android/CheckPhoneInfoIsExist";

    public static final String DownloadDocument = host1 + "/Android/DownloadDocument";

    public static final String AddPhoneInfoByProxyAndFile = host1 + "/Android/AddPhoneInfoByProxyAndFile";

    /**
     * The only endpoint built on host2, so preview downloads can come from a different server than
     * every other call; changing host1 leaves this URL untouched.
     */
    public static final String DownloadPreviewDocument = host2 + "/Android/DownloadPreviewDocument";
}
