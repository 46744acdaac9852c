/*
 * Downloads a preview document, a full document or the app APK. Each builds a request object,
 * POSTs it through HttpManager and streams the reply into a file while reporting progress to the
 * listener. The two document downloads write to a fixed temp file in the app cache directory and
 * move it to savePath only after the request returns, so a failed download leaves an earlier file
 * at savePath in place. The APK is written straight to savePath and then checked for a matching
 * signature.
 */
package com.example.pdfreaderandroidclient.manager;

import com.example.pdfreaderandroidclient.constant.DocumentFormat;
import com.example.pdfreaderandroidclient.constant.ServerUrl;
import com.example.pdfreaderandroidclient.http.DownloadAndroidRequestParams;
import com.example.pdfreaderandroidclient.http.DownloadDocumentRequestParams;
import com.example.pdfreaderandroidclient.http.DownloadPreviewDocumentRequestParams;
import com.example.pdfreaderandroidclient.listener.DownloadProcessListener;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.tools.AppTool;
import com.example.pdfreaderandroidclient.tools.FileTool;

import java.io.File;
import java.io.FileOutputStream;

public class DownloadManager {
    /**
     * 下载预览文档
     *
     * @param savePath
     * @param fileGuid
     * @param listener
     * @throws Exception
     */
    public static void downloadPreviewPdf(String savePath, String fileGuid, DownloadProcessListener listener) throws Exception {
        // savePath must have a parent directory, because the result of getParentFile is used
        // without a null check; missing folders are created.
        File directory = new File(savePath).getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        DownloadPreviewDocumentRequestParams downloadDocumentRequestParams = new DownloadPreviewDocumentRequestParams();
        downloadDocumentRequestParams.FileGuid = fileGuid;

        // Each download kind has one fixed temp path, which every new preview download overwrites.
        String tempPath = ContextManager.getAppContext().getCacheDir().getPath() + "/downloadPreviewTemp.apf";

        try (FileOutputStream outputStream = new FileOutputStream(tempPath)) {
            HttpManager.requestPOST(ServerUrl.DownloadPreviewDocument, downloadDocumentRequestParams, outputStream, listener);
            // The move is reached only when requestPOST returns normally; any exception skips it
            // and goes back to the caller.
            FileTool.moveFile(tempPath, savePath);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 下载apf
     *
     * @param savePath
     * @param identifyInfo
     * @param listener
     * @throws Exception
     */
    public static void downloadApf(String savePath, IdentifyInfo identifyInfo, DownloadProcessListener listener) throws Exception {
        File directory = new File(savePath).getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }

        DownloadDocumentRequestParams downloadDocumentRequestParams = new DownloadDocumentRequestParams();
        // The client GUID, phone code and registration code from IdentifyInfo identify the
        // requester, and the format is always APF.
        downloadDocumentRequestParams.ClientGuid = identifyInfo.clientGuid;
        downloadDocumentRequestParams.PhoneMacCode = identifyInfo.phoneMacCode;
        downloadDocumentRequestParams.ClientRegistCode = identifyInfo.registCode;
        downloadDocumentRequestParams.DocumentFormat = DocumentFormat.APF;

        String tempPath = ContextManager.getAppContext().getCacheDir().getPath() + "/downloadTemp.apf";

        try (FileOutputStream outputStream = new FileOutputStream(tempPath)) {
            HttpManager.requestPOST(ServerUrl.DownloadDocument, downloadDocumentRequestParams, outputStream, listener);
            FileTool.moveFile(tempPath, savePath);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * 下载APK
     *
     * @param savePath
     * @param listener
     * @throws Exception
     */
    public static void downloadApk(String savePath, DownloadProcessListener listener) throws Exception {
        File file = new File(savePath);
        File directory = file.getParentFile();
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // An existing APK is removed, so the new download is written in its place rather than
        // alongside it.
        if (file.exists()) {
            file.delete();
        }
        DownloadAndroidRequestParams downloadAndroidRequestParams = new DownloadAndroidRequestParams();
        downloadAndroidRequestParams.versionType = 1;
        try (FileOutputStream outputStream = new FileOutputStream(new File(savePath))) {
            HttpManager.requestPOST(ServerUrl.DownloadAndroid, downloadAndroidRequestParams, outputStream, listener);
        } catch (Exception e) {
            throw e;
        }
        // 安装包须与本应用同包名、同签名，否则删除，不予安装
        if (!AppTool.isSignedLikeApp(savePath)) {
            file.delete();
            throw new Exception("安装包签名校验失败！");
        }
    }
}
