/*
 * Wraps each server endpoint the client uses in a static method that fills a request-params
 * object, posts it through HttpManager.requestPOST to a URL taken from ServerUrl, and copies
 * fields from the typed response into the app's own model objects. No state is kept between calls:
 * every method builds fresh objects, and the only shared collaborators are HttpManager, ServerUrl,
 * BitmapTool and, for the phone list, FileManager. Each method waits for its request or requests
 * to return and declares throws Exception with no catch, so a failure in any request reaches the
 * caller and no partially filled result is handed back. The two paged list methods return the page
 * count through a StringBuilder argument rather than through the return value.
 */
package com.example.pdfreaderandroidclient.manager;

import com.example.pdfreaderandroidclient.comparator.SortPhoneInfosByRegistState;
import com.example.pdfreaderandroidclient.constant.DocumentFormat;
import com.example.pdfreaderandroidclient.constant.ServerUrl;
import com.example.pdfreaderandroidclient.http.AddDownloadRecordRequestParams;
import com.example.pdfreaderandroidclient.http.AddDownloadRecordResposeResult;
import com.example.pdfreaderandroidclient.http.AddPhoneInfoByClientReadCodeRequestParams;
import com.example.pdfreaderandroidclient.http.AddPhoneInfoByClientReadCodeResposeResult;
import com.example.pdfreaderandroidclient.http.AddPhoneInfoByProxyAndFileRequestParams;
import com.example.pdfreaderandroidclient.http.AddPhoneInfoByProxyAndFileResposeResult;
import com.example.pdfreaderandroidclient.http.CheckClientIsRegistRequestParams;
import com.example.pdfreaderandroidclient.http.CheckClientIsRegistResposeResult;
import com.example.pdfreaderandroidclient.http.CheckClientReadCodeIsExistRequestParams;
import com.example.pdfreaderandroidclient.http.CheckClientReadCodeIsExistResposeResult;
import com.example.pdfreaderandroidclient.http.CheckPhoneInfoIsExistRequestParams;
import com.example.pdfreaderandroidclient.http.CheckPhoneInfoIsExistResposeResult;
import com.example.pdfreaderandroidclient.http.CheckProxyInviteCodeIsExistRequestParams;
import com.example.pdfreaderandroidclient.http.CheckProxyInviteCodeIsExistResposeResult;
import com.example.pdfreaderandroidclient.http.DeletePhoneInfoRequestParams;
import com.example.pdfreaderandroidclient.http.DeletePhoneInfoResposeResult;
import com.example.pdfreaderandroidclient.http.GetAppVersionInfoRequestParams;
import com.example.pdfreaderandroidclient.http.GetAppVersionInfoResposeResult;
import com.example.pdfreaderandroidclient.http.GetClientGuidRequestParams;
import com.example.pdfreaderandroidclient.http.GetClientGuidResposeResult;
import com.example.pdfreaderandroidclient.http.GetClientInfoByClientGuidRequestParams;
import com.example.pdfreaderandroidclient.http.GetClientInfoByClientGuidResposeResult;
import com.example.pdfreaderandroidclient.http.GetDocumentPasswordRequestParams;
import com.example.pdfreaderandroidclient.http.GetDocumentPasswordResposeResult;
import com.example.pdfreaderandroidclient.http.GetFileInfoByClientGuidRequestParams;
import com.example.pdfreaderandroidclient.http.GetFileInfoByClientGuidResposeResult;
import com.example.pdfreaderandroidclient.http.GetFileInfosByFileNameRequestParams;
import com.example.pdfreaderandroidclient.http.GetFileInfosByFileNameResposeResult;
import com.example.pdfreaderandroidclient.http.GetPhoneInfoByPhoneMacCodeRequestParams;
import com.example.pdfreaderandroidclient.http.GetPhoneInfoByPhoneMacCodeResposeResult;
import com.example.pdfreaderandroidclient.http.GetPrinterCodeRequestParams;
import com.example.pdfreaderandroidclient.http.GetPrinterCodeResposeResult;
import com.example.pdfreaderandroidclient.http.GetProxyImageByClientGuidRequestParams;
import com.example.pdfreaderandroidclient.http.GetProxyInfoByClientGuidRequestParams;
import com.example.pdfreaderandroidclient.http.GetProxyInfoByClientGuidResposeResult;
import com.example.pdfreaderandroidclient.http.GetProxyInfoByProxyInviteCodeRequestParams;
import com.example.pdfreaderandroidclient.http.GetProxyInfoByProxyInviteCodeResposeResult;
import com.example.pdfreaderandroidclient.http.UpdatePrintConsigneeInfoRequestParams;
import com.example.pdfreaderandroidclient.http.UpdatePrintConsigneeInfoResposeResult;
import com.example.pdfreaderandroidclient.http.model.HttpFileInfo;
import com.example.pdfreaderandroidclient.http.model.HttpPhoneInfo;
import com.example.pdfreaderandroidclient.model.ClientInfo;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.model.PhoneInfo;
import com.example.pdfreaderandroidclient.model.PrintInfo;
import com.example.pdfreaderandroidclient.model.ProxyInfo;
import com.example.pdfreaderandroidclient.model.VersionInfo;
import com.example.pdfreaderandroidclient.tools.BitmapTool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
服务器管理器
*/
public class ServerManager {


    //region 系统方法

    /*
    获得APP版本号信息
     */
    public static VersionInfo getAppVersionInfo() throws Exception {
        VersionInfo versionInfo = new VersionInfo();

        GetAppVersionInfoRequestParams requestParams = new GetAppVersionInfoRequestParams();
        // versionType is fixed at 1 on every call, so the method takes no arguments and always
        // asks about the same kind of version; only Version and Describe are copied from the
        // response into the returned VersionInfo.
        requestParams.versionType = 1;
        GetAppVersionInfoResposeResult responseResult = HttpManager.requestPOST(ServerUrl.GetAppVersionInfo, requestParams, GetAppVersionInfoResposeResult.class);
        versionInfo.version = responseResult.Version;
        versionInfo.describe = responseResult.Describe;

        return versionInfo;
    }

    //endregion

    //region 核查

    /*
    判断客户端是否注册
    */
    public static boolean checkClientIsRegist(IdentifyInfo identifyInfo) throws Exception {
        boolean isRegist;

        String url = ServerUrl.CheckClientIsRegist;
        CheckClientIsRegistRequestParams requestParams = new CheckClientIsRegistRequestParams();
        // All three parts of the identity (phone MAC code, client GUID and regist code) go into
        // one request, so the server judges the combination. The returned boolean is the
        // response's IsRegist flag passed through unchanged.
        requestParams.PhoneMacCode = identifyInfo.phoneMacCode;
        requestParams.ClientGuid = identifyInfo.clientGuid;
        requestParams.ClientRegistCode = identifyInfo.registCode;
        CheckClientIsRegistResposeResult responseResult = HttpManager.requestPOST(url, requestParams, CheckClientIsRegistResposeResult.class);
        isRegist = responseResult.IsRegist;

        return isRegist;
    }

    /*
    判断手机信息是否存在
     */
    public static boolean checkPhoneInfoIsExist(String phoneMacCode, String proxyGuid, String fileGuid) throws Exception {
        boolean isExist;

        String url = ServerUrl.CheckPhoneInfoIsExist;
        CheckPhoneInfoIsExistRequestParams requestParams = new CheckPhoneInfoIsExistRequestParams();
        // The phone is looked up together with a proxy GUID and a file GUID, so the same MAC code
        // can be asked about once per proxy/file pair; the result is the response's IsExist flag
        // as received.
        requestParams.PhoneMacCode = phoneMacCode;
        requestParams.ProxyGuid = proxyGuid;
        requestParams.FileGuid=fileGuid;
        CheckPhoneInfoIsExistResposeResult responseResult = HttpManager.requestPOST(url, requestParams, CheckPhoneInfoIsExistResposeResult.class);
        isExist = responseResult.IsExist;

        return isExist;
    }

    /*
    判断客户端阅读码是否存在
     */
    public static boolean checkClientReadCodeIsExist(String clientReadCode) throws Exception {
        boolean isExist;

        String url = ServerUrl.CheckClientReadCodeIsExist;
        CheckClientReadCodeIsExistRequestParams requestParams = new CheckClientReadCodeIsExistRequestParams();
        // Single-field lookup: only the read code is sent, and the answer is the response's
        // IsExist flag without any local check.
        requestParams.ClientReadCode = clientReadCode;
        CheckClientReadCodeIsExistResposeResult responseResult = HttpManager.requestPOST(url, requestParams, CheckClientReadCodeIsExistResposeResult.class);
        isExist = responseResult.IsExist;

        return isExist;
    }

    /*
    判断经销商推广码是否存在
     */
    public static boolean checkProxyInviteCodeIsExist(String proxyInviteCode) throws Exception {
        boolean isExist;

        String url = ServerUrl.CheckProxyInviteCodeIsExist;
        CheckProxyInviteCodeIsExistRequestParams requestParams = new CheckProxyInviteCodeIsExistRequestParams();
        // Single-field lookup on the invite code. getProxyInfoByInviteCode takes the same code, so
        // a caller can check existence here before asking for the full record.
        requestParams.ProxyInviteCode = proxyInviteCode;
        CheckProxyInviteCodeIsExistResposeResult responseResult = HttpManager.requestPOST(url, requestParams, CheckProxyInviteCodeIsExistResposeResult.class);
        isExist = responseResult.IsExist;

        return isExist;
    }

    //endregion

    //region 获取

    /*
    获取Apf文档标识密码
     */
    public static String getApfDocumentPassword(IdentifyInfo identifyInfo) throws Exception {
        String password;

        String url = ServerUrl.GetDocumentPassword;
        GetDocumentPasswordRequestParams requestParams = new GetDocumentPasswordRequestParams();
        // Sends the same three identity fields as checkClientIsRegist, so one IdentifyInfo serves
        // both calls. The password string is returned exactly as the server sent it, with no local
        // processing.
        requestParams.PhoneMacCode = identifyInfo.phoneMacCode;
        requestParams.ClientGuid = identifyInfo.clientGuid;
        requestParams.ClientRegistCode = identifyInfo.registCode;
        GetDocumentPasswordResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetDocumentPasswordResposeResult.class);
        password = responseResult.Password;

        return password;
    }

    /*
    获取客户端唯一标识码
     */
    public static String getClientGuid(String proxyGuid, String fileGuid) throws Exception {
        String clientGuid;

        String url = ServerUrl.GetClientGuid;
        GetClientGuidRequestParams requestParams = new GetClientGuidRequestParams();
        // The client GUID is requested for a proxy GUID and file GUID pair;
        // addPhoneInfoByProxyAndFile and checkPhoneInfoIsExist take the same pair.
        requestParams.ProxyGuid = proxyGuid;
        requestParams.FileGuid = fileGuid;
        GetClientGuidResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetClientGuidResposeResult.class);
        clientGuid = responseResult.ClientGuid;

        return clientGuid;
    }

    /*
    获取客户端信息
     */
    public static ClientInfo getClientInfoByClientGuid(String clientGuid) throws Exception {
        ClientInfo info;

        String url = ServerUrl.GetClientInfoByClientGuid;
        GetClientInfoByClientGuidRequestParams requestParams = new GetClientInfoByClientGuidRequestParams();
        requestParams.ClientGuid = clientGuid;
        GetClientInfoByClientGuidResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetClientInfoByClientGuidResposeResult.class);

        // Only these four fields are mapped; any other ClientInfo fields keep the defaults that a
        // new ClientInfo has.
        info = new ClientInfo();
        info.clientGuid = responseResult.ClientGuid;
        info.clientReadCode = responseResult.ClientReadCode;
        info.fileGuid = responseResult.FileGuid;
        info.proxyGuid = responseResult.ProxyGuid;

        return info;
    }

    /*
    获取文档信息
     */
    public static FileInfo getFileInfoByClientGuid(String clientGuid) throws Exception {
        FileInfo info;

        String url = ServerUrl.GetFileInfoByClientGuid;
        GetFileInfoByClientGuidRequestParams requestParams = new GetFileInfoByClientGuidRequestParams();
        requestParams.ClientGuid = clientGuid;
        GetFileInfoByClientGuidResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetFileInfoByClientGuidResposeResult.class);

        // The same six fields are copied for each list item in getFileInfosByFileName, so a field
        // added to FileInfo must be mapped in both places to stay consistent.
        info = new FileInfo();
        info.fileGuid = responseResult.FileGuid;
        info.fileName = responseResult.FileName;
        info.fileTitle1 = responseResult.FileTitle1;
        info.fileTitle2 = responseResult.FileTitle2;
        info.filePrice = responseResult.FilePrice;
        info.fileState = responseResult.FileState;

        return info;
    }

    /*
    获取文档信息列表
     */
    public static List<FileInfo> getFileInfosByFileName(String fileName, int pageIndex, int pageSize, StringBuilder pageCountStringBuilder) throws Exception {
        List<FileInfo> fileInfoList;

        String url = ServerUrl.GetFileInfosByFileName;
        GetFileInfosByFileNameRequestParams requestParams = new GetFileInfosByFileNameRequestParams();
        requestParams.FileName = fileName;
        // pageIndex and pageSize are passed to the server unchecked; whatever range or base the
        // server expects applies here.
        requestParams.PageIndex = pageIndex;
        requestParams.PageSize = pageSize;
        GetFileInfosByFileNameResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetFileInfosByFileNameResposeResult.class);

        fileInfoList = new ArrayList<FileInfo>();
        // Items are copied in the order the server returns them. An empty FileInfos list yields an
        // empty result while the page count is still appended; the for-each needs FileInfos to be
        // non-null.
        for (HttpFileInfo httpFileInfo : responseResult.FileInfos) {
            FileInfo fileInfo = new FileInfo();
            fileInfo.fileGuid = httpFileInfo.FileGuid;
            fileInfo.fileName = httpFileInfo.FileName;
            fileInfo.fileTitle1 = httpFileInfo.FileTitle1;
            fileInfo.fileTitle2 = httpFileInfo.FileTitle2;
            fileInfo.filePrice = httpFileInfo.FilePrice;
            fileInfo.fileState = httpFileInfo.FileState;

            fileInfoList.add(fileInfo);
        }

        // The page count is appended, not assigned, so the caller must pass an empty builder. For
        // example, a builder already holding "3" that receives a page count of 5 ends up as "35".
        pageCountStringBuilder.append(responseResult.PageCount);

        return fileInfoList;
    }

    /*
    获取经销商信息
     */
    public static ProxyInfo getProxyInfoByClientGuid(String clientGuid) throws Exception {
        ProxyInfo info;

        String url = ServerUrl.GetProxyInfoByClientGuid;
        GetProxyInfoByClientGuidRequestParams requestParams = new GetProxyInfoByClientGuidRequestParams();
        requestParams.ClientGuid = clientGuid;
        // First of four sequential requests. Text fields come from this response, and the three
        // image requests below reuse the same client GUID.
        GetProxyInfoByClientGuidResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetProxyInfoByClientGuidResposeResult.class);

        info = new ProxyInfo();
        info.proxyGuid = responseResult.ProxyGuid;
        info.proxyCode = responseResult.ProxyCode;
        info.proxyInviteCode = responseResult.ProxyInviteCode;
        info.proxyDescribe = responseResult.ProxyDescribe;
        info.proxyContactInfo = responseResult.ProxyContactInfo;
        info.proxyAdvertLink = responseResult.ProxyAdvertLink;

        url = ServerUrl.GetProxyImageByClientGuid;
        // Each image uses the GetProxyImageByClientGuid endpoint through the two-argument
        // requestPOST, whose raw result BitmapTool.convert turns into the field value.
        // ImageIdentity 2, 3 and 4 select the images stored in proxyPaymentQrCode, proxyCover and
        // proxyAdvert respectively, and the three lookups differ only in that number.
        GetProxyImageByClientGuidRequestParams getProxyPaymentQrCodeRequestParams = new GetProxyImageByClientGuidRequestParams();
        getProxyPaymentQrCodeRequestParams.ClientGuid = clientGuid;
        getProxyPaymentQrCodeRequestParams.ImageIdentity = 2;
        // Order matters only for failure: if any image request throws, the info built so far is
        // discarded and the caller gets the exception, so one call costs four round trips or none
        // of its result.
        info.proxyPaymentQrCode = BitmapTool.convert(HttpManager.requestPOST(url, getProxyPaymentQrCodeRequestParams));

        url = ServerUrl.GetProxyImageByClientGuid;
        GetProxyImageByClientGuidRequestParams getProxyCoverRequestParams = new GetProxyImageByClientGuidRequestParams();
        getProxyCoverRequestParams.ClientGuid = clientGuid;
        getProxyCoverRequestParams.ImageIdentity = 3;
        info.proxyCover = BitmapTool.convert(HttpManager.requestPOST(url, getProxyCoverRequestParams));

        url = ServerUrl.GetProxyImageByClientGuid;
        GetProxyImageByClientGuidRequestParams getProxyAdvertRequestParams = new GetProxyImageByClientGuidRequestParams();
        getProxyAdvertRequestParams.ClientGuid = clientGuid;
        getProxyAdvertRequestParams.ImageIdentity = 4;
        info.proxyAdvert = BitmapTool.convert(HttpManager.requestPOST(url, getProxyAdvertRequestParams));

        return info;
    }

    /*
    获取经销商信息(推广码)
     */
    public static ProxyInfo getProxyInfoByInviteCode(String proxyInviteCode) throws Exception {
        ProxyInfo info;

        String url = ServerUrl.GetProxyInfoByProxyInviteCode;
        GetProxyInfoByProxyInviteCodeRequestParams requestParams = new GetProxyInfoByProxyInviteCodeRequestParams();
        requestParams.ProxyInviteCode = proxyInviteCode;
        // Unlike getProxyInfoByClientGuid, only the text fields are filled here. No image requests
        // are made, so proxyPaymentQrCode, proxyCover and proxyAdvert keep whatever a new
        // ProxyInfo holds.
        GetProxyInfoByProxyInviteCodeResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetProxyInfoByProxyInviteCodeResposeResult.class);

        info = new ProxyInfo();
        info.proxyGuid = responseResult.ProxyGuid;
        info.proxyCode = responseResult.ProxyCode;
        info.proxyInviteCode = responseResult.ProxyInviteCode;
        info.proxyDescribe = responseResult.ProxyDescribe;
        info.proxyContactInfo = responseResult.ProxyContactInfo;
        info.proxyAdvertLink = responseResult.ProxyAdvertLink;

        return info;
    }

    /*
    获取手机信息列表
     */
    public static List<PhoneInfo> getPhoneInfosByPhoneMacCode(String phoneMacCode, int pageIndex, int pageSize, StringBuilder pageCountStringBuilder) throws Exception {
        List<PhoneInfo> phoneInfoList;

        String url = ServerUrl.GetPhoneInfosByPhoneMacCode;
        GetPhoneInfoByPhoneMacCodeRequestParams requestParams = new GetPhoneInfoByPhoneMacCodeRequestParams();
        requestParams.PhoneMacCode = phoneMacCode;
        requestParams.PageIndex = pageIndex;
        requestParams.PageSize = pageSize;
        // One request fetches the page; the loop below may add one more request per phone, so a
        // page of n phones costs between 1 and n+1 round trips.
        GetPhoneInfoByPhoneMacCodeResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetPhoneInfoByPhoneMacCodeResposeResult.class);

        phoneInfoList = new ArrayList<>();
        // Each server record is copied field by field into a PhoneInfo, and its state is then
        // worked out from the record's IsRegist flag and, for flagged phones, a second server
        // check.
        for (HttpPhoneInfo httpPhoneInfo : responseResult.PhoneInfos) {
            PhoneInfo phoneInfo = new PhoneInfo();
            phoneInfo.clientGuid = httpPhoneInfo.ClientGuid;
            phoneInfo.clientReadCode = httpPhoneInfo.ClientReadCode;
            phoneInfo.fileGuid = httpPhoneInfo.FileGuid;
            phoneInfo.fileName = httpPhoneInfo.FileName;
            phoneInfo.proxyGuid = httpPhoneInfo.ProxyGuid;
            phoneInfo.phoneCreatTime = httpPhoneInfo.PhoneCreatTime;
            phoneInfo.phoneGuid = httpPhoneInfo.PhoneGuid;
            phoneInfo.phoneMacCode = httpPhoneInfo.PhoneMacCode;

            // 注册状态: 0 未注册, 1 已注册但核查未通过, 2 已注册
            phoneInfo.registState = 0;
            // The server's IsRegist flag alone only lifts a phone to state 1; the second check
            // decides state 2. Phones without the flag stay at 0 and trigger no request.
            if (httpPhoneInfo.IsRegist == true) {
                // Reassigning url here does not affect the list request, which has already been
                // sent with the earlier value.
                url = ServerUrl.CheckClientIsRegist;
                CheckClientIsRegistRequestParams checkClientIsRegistRequestParams = new CheckClientIsRegistRequestParams();
                checkClientIsRegistRequestParams.PhoneMacCode = httpPhoneInfo.PhoneMacCode;
                checkClientIsRegistRequestParams.ClientGuid = httpPhoneInfo.ClientGuid;
                // The regist code is read locally through FileManager.readRegistCode, keyed by
                // this record's ClientGuid, so the confirmation depends on what this device has
                // stored for that client.
                checkClientIsRegistRequestParams.ClientRegistCode = FileManager.readRegistCode(httpPhoneInfo.ClientGuid);
                CheckClientIsRegistResposeResult checkClientIsRegistResposeResult = HttpManager.requestPOST(url, checkClientIsRegistRequestParams, CheckClientIsRegistResposeResult.class);

                boolean isRegist = checkClientIsRegistResposeResult.IsRegist;

                // Example: a page with three phones flagged true, false and true, where only the
                // first passes the check, gives states 2, 0 and 1 and makes three requests in
                // total.
                phoneInfo.registState = 1;
                if (isRegist == true) {
                    phoneInfo.registState = 2;
                }
            }

            phoneInfoList.add(phoneInfo);
        }

        // The page count is appended, as in getFileInfosByFileName, so the builder must start
        // empty.
        pageCountStringBuilder.append(responseResult.PageCount);
        // Sorting happens only after every registState is set, since SortPhoneInfosByRegistState
        // orders by it; it reorders this page only, not results across pages.
        Collections.sort(phoneInfoList, new SortPhoneInfosByRegistState());

        return phoneInfoList;
    }

    //endregion

    //region 添加

    /*
    添加手机信息(客户端阅读码)
     */
    public static void addPhoneInfoByClientReadCode(String clientReadCode, String phoneMacCode) throws Exception {
        String url = ServerUrl.AddPhoneInfoByClientReadCode;
        AddPhoneInfoByClientReadCodeRequestParams requestParams = new AddPhoneInfoByClientReadCodeRequestParams();
        // Registers a phone using a client read code. The response is not returned, so the caller
        // learns of failure only through an exception thrown by the request.
        requestParams.ClientReadCode = clientReadCode;
        requestParams.PhoneMacCode = phoneMacCode;
        AddPhoneInfoByClientReadCodeResposeResult responseResult = HttpManager.requestPOST(url, requestParams, AddPhoneInfoByClientReadCodeResposeResult.class);
    }

    /*
    添加手机信息(经销商编号和文档编号)
     */
    public static void addPhoneInfoByProxyAndFile(String proxyGuid, String fileGuid, String phoneMacCode) throws Exception {
        String url = ServerUrl.AddPhoneInfoByProxyAndFile;
        AddPhoneInfoByProxyAndFileRequestParams requestParams = new AddPhoneInfoByProxyAndFileRequestParams();
        // Registers a phone using a proxy GUID and file GUID pair instead of a read code; like the
        // read-code variant, it returns nothing from the response.
        requestParams.ProxyGuid = proxyGuid;
        requestParams.FileGuid = fileGuid;
        requestParams.PhoneMacCode = phoneMacCode;
        AddPhoneInfoByProxyAndFileResposeResult responseResult = HttpManager.requestPOST(url, requestParams, AddPhoneInfoByProxyAndFileResposeResult.class);
    }

    /*
    获取打印信息
     */
    public static PrintInfo getPrintInfo(String clientGuid, String phoneMacCode, String registCode) throws Exception {
        PrintInfo info;

        info = new PrintInfo();
        String url = ServerUrl.GetPrintInfo;
        // The identity goes out as ClientGuid, PhoneMacCode and RegistCode. The printGuid copied
        // back is the key that updatePrintConsigneeInfo needs, so this call has to come first.
        GetPrinterCodeRequestParams requestParams = new GetPrinterCodeRequestParams();
        requestParams.ClientGuid = clientGuid;
        requestParams.PhoneMacCode = phoneMacCode;
        requestParams.RegistCode = registCode;
        GetPrinterCodeResposeResult responseResult = HttpManager.requestPOST(url, requestParams, GetPrinterCodeResposeResult.class);
        info.printGuid = responseResult.PrintGuid;
        info.printCode = responseResult.PrintCode;
        info.printConsigneeInfo = responseResult.PrintConsigneeInfo;

        return info;
    }

    /*
    修改打印信息中的收件人信息
     */
    public static void updatePrintConsigneeInfo(String printGuid, String printConsigneeInfo) throws Exception {
        String url = ServerUrl.UpdatePrintConsigneeInfo;
        UpdatePrintConsigneeInfoRequestParams requestParams = new UpdatePrintConsigneeInfoRequestParams();
        // The record is addressed only by printGuid, which the caller obtains from getPrintInfo;
        // the consignee text replaces whatever the server holds for it.
        requestParams.PrintGuid = printGuid;
        requestParams.PrintConsigneeInfo = printConsigneeInfo;
        UpdatePrintConsigneeInfoResposeResult responseResult = HttpManager.requestPOST(url, requestParams, UpdatePrintConsigneeInfoResposeResult.class);
    }

    /*
    添加文档下载记录
     */
    public static void addDownloadRecord(String clientGuid, String fileGuid, int documentCategory) throws Exception {
        String url = ServerUrl.AddDownloadRecord;
        AddDownloadRecordRequestParams requestParams = new AddDownloadRecordRequestParams();
        requestParams.ClientGuid = clientGuid;
        requestParams.FileGuid = fileGuid;
        requestParams.DocumentCategory = documentCategory;
        // The format is always DocumentFormat.APF whatever the caller passes. Only
        // documentCategory varies between records for the same client and file.
        requestParams.DocumentFormat = DocumentFormat.APF;
        AddDownloadRecordResposeResult responseResult = HttpManager.requestPOST(url, requestParams, AddDownloadRecordResposeResult.class);
    }

    //endregion

    //region 删除

    /*
    删除手机信息
     */
    public static void deletePhoneInfo(String phoneGuid) throws Exception {
        String url = ServerUrl.DeletePhoneInfo;
        DeletePhoneInfoRequestParams requestParams = new DeletePhoneInfoRequestParams();
        // phoneGuid is the value carried in PhoneInfo.phoneGuid from getPhoneInfosByPhoneMacCode,
        // so a phone is deleted by the record GUID rather than by its MAC code.
        requestParams.PhoneGuid = phoneGuid;
        DeletePhoneInfoResposeResult responseResult = HttpManager.requestPOST(url, requestParams, DeletePhoneInfoResposeResult.class);
    }

    //endregion
}
