/*
 * Holds the proxy found from an invite code. initInviteProxy loads it from the stored code, and
 * saveInviteCode stores a new code only after the server confirms that code exists. getInviteProxy
 * returns null until one of them succeeds.
 */
package com.example.pdfreaderandroidclient.manager;

import com.example.pdfreaderandroidclient.model.ProxyInfo;

public class ProxyManager {
    private static ProxyInfo proxyInfo;

    public static ProxyInfo getInviteProxy() {
        return proxyInfo;
    }

    public static void initInviteProxy() throws Exception {
        String inviteCode = FileManager.readInviteCode();
        //判断有无该经销商
        if (ServerManager.checkProxyInviteCodeIsExist(inviteCode)) {
            proxyInfo = ServerManager.getProxyInfoByInviteCode(inviteCode);
        }
    }

    public static boolean saveInviteCode(String inviteCode) throws Exception {
        //判断有无该经销商
        if (ServerManager.checkProxyInviteCodeIsExist(inviteCode)) {
            FileManager.saveInviteCode(inviteCode);
            proxyInfo = ServerManager.getProxyInfoByInviteCode(inviteCode);
            return true;
        } else {
            return false;
        }
    }
}
