/*
 * Signs a request body by turning it into JSON with JsonTool and passing that text, together with
 * Const.SecretKey, to MD5Tool.md5. A missing hash algorithm is passed on to the caller as
 * NoSuchAlgorithmException.
 */
package com.example.pdfreaderandroidclient.tools;

import com.example.pdfreaderandroidclient.constant.Const;

import java.security.NoSuchAlgorithmException;

public class SignTool {

    /**
     * sign             获取请求内容的签名
     * @param body       请求内容
     * @return 字符串    签名
     **/
    public static String sign(Object body) throws NoSuchAlgorithmException {
        // Key-sorted JSON, so the same body always gives the same signature.
        return MD5Tool.md5(JsonTool.toJson(body), Const.SecretKey);
    }

}

// ****************************************************************** the end ******************************************************************
