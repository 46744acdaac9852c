/*
 * Lazily loads and holds, for one client GUID, the registration flag, document password, identity,
 * client, document, agent and print records. Each getter returns its cached field and fetches from
 * ServerManager or FileManager only while that field counts as empty. The identity is built from
 * local files and is passed to the server calls that need it. reset drops every cached value
 * except the GUID, so the next getter calls fetch again. Exceptions from a fetch propagate and
 * leave the field as it was.
 */
package com.example.pdfreaderandroidclient.provider;

import com.example.pdfreaderandroidclient.manager.FileManager;
import com.example.pdfreaderandroidclient.manager.ServerManager;
import com.example.pdfreaderandroidclient.model.ClientInfo;
import com.example.pdfreaderandroidclient.model.FileInfo;
import com.example.pdfreaderandroidclient.model.IdentifyInfo;
import com.example.pdfreaderandroidclient.model.PrintInfo;
import com.example.pdfreaderandroidclient.model.ProxyInfo;
import com.example.pdfreaderandroidclient.tools.ObjectTool;

import java.io.IOException;

public class CacheProvider {

    //region [常量 - 变量]

    private String clientGuid;
    /**
     * Three-state cache: -1 means not yet asked, and 0 or 1 hold the server's answer, so a
     * negative answer is cached just like a positive one.
     */
    private int isRegist = -1;
    private String apfPassword;
    private IdentifyInfo identifyInfo;
    private ClientInfo clientInfo;
    private FileInfo fileInfo;
    private ProxyInfo proxyInfo;
    private PrintInfo printInfo;

    //endregion



    //region [构造函数]

    public CacheProvider(String clientGuid) {
        // Only clientGuid survives reset; every other field is derived from it.
        this.clientGuid = clientGuid;
    }

    //endregion

    public void reset() throws IOException {
        // Back to the unasked state; the next getIsRegist call queries the server again.
        this.isRegist = -1;
        this.apfPassword = null;
        this.identifyInfo = null;
        this.clientInfo = null;
        this.fileInfo = null;
        this.proxyInfo = null;
        this.printInfo = null;
    }

    //region [公共方法]

    /**
     * @description         获取是否注册
     * @returns 布尔类型    是否注册
     **/
    public boolean getIsRegist() throws Exception {
        // The server is asked only while the flag is -1; afterwards both true and false come from
        // the cached 0 or 1 until reset.
        if (isRegist == -1)
            if (ServerManager.checkClientIsRegist(getIdentifyInfo()))
                isRegist = 1;
            else
                isRegist = 0;
        return isRegist == 1;
    }

    /**
     * @description         获取APF文件密码
     * @returns 字符串类型  密码
     **/
    public String getApfPassword() throws Exception {
        // Refetches while the password is null or an empty string, so an empty reply is asked for
        // again on the next call.
        if (ObjectTool.isNullOrEmpty(apfPassword))
            apfPassword = ServerManager.getApfDocumentPassword(getIdentifyInfo());
        return apfPassword;
    }

    /**
     * @description         获取标识信息
     * @returns 标识信息类  标识信息类
     **/
    public IdentifyInfo getIdentifyInfo() throws Exception {
        // For a model object, isNullOrEmpty is true only when it is null, so once built, the
        // identity is reused until reset even if the MAC or registration code read back empty.
        if (ObjectTool.isNullOrEmpty(identifyInfo)) {
            identifyInfo = new IdentifyInfo();
            identifyInfo.clientGuid = clientGuid;
            identifyInfo.phoneMacCode = FileManager.readMacCode();
            identifyInfo.registCode = FileManager.readRegistCode(clientGuid);
        }
        return identifyInfo;
    }

    /**
     * @description         获取客户端信息
     * @returns 客户端信息类  客户端信息类
     **/
    public ClientInfo getClientInfo() throws Exception {
        // A null reply is not cached, so the next call asks again; this holds for the document,
        // agent and print getters too.
        if (ObjectTool.isNullOrEmpty(clientInfo))
            clientInfo = ServerManager.getClientInfoByClientGuid(clientGuid);
        return clientInfo;
    }

    /**
     * @description         获取文档信息
     * @returns 文档信息类  文档信息类
     **/
    public FileInfo getFileInfo() throws Exception {
        if (ObjectTool.isNullOrEmpty(fileInfo))
            fileInfo = ServerManager.getFileInfoByClientGuid(clientGuid);
        return fileInfo;
    }

    /**
     * @description         获取代理商信息
     * @returns 代理商信息类  代理商信息类
     **/
    public ProxyInfo getProxyInfo() throws Exception {
        if (ObjectTool.isNullOrEmpty(proxyInfo))
            proxyInfo = ServerManager.getProxyInfoByClientGuid(clientGuid);
        return proxyInfo;
    }

    /**
     * @description         获取打印信息
     * @returns 打印信息类  打印信息类
     **/
    public PrintInfo getPrintInfo() throws Exception {
        // getIdentifyInfo is called twice here, but it builds the identity at most once; the
        // second call returns the cached object.
        if (ObjectTool.isNullOrEmpty(printInfo))
            printInfo = ServerManager.getPrintInfo(clientGuid, getIdentifyInfo().phoneMacCode, getIdentifyInfo().registCode);
        return printInfo;
    }

    //endregion

}

// ****************************************************************** the end ******************************************************************
