/*
 * Returns the MD5 digest of a string, or of a string with a key appended, as 32 uppercase hex
 * characters. Both overloads convert the text with the platform default charset and turn each byte
 * into two hex digits.
 */
package com.example.pdfreaderandroidclient.tools;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Tool {

    /**
     * md5              获取字符串的md5校验值
     *
     * @param s         字符串
     * @return 字符串    大写的md5校验值
     **/
    public static String md5(String s, String key) throws NoSuchAlgorithmException {

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // The key is appended after s, so md5("ab", "c") equals md5("abc"); a null key is appended
        // as the text null.
        byte[] digest = messageDigest.digest((s + key).getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : digest) {
            // Masking with 255 turns a signed byte such as -1 into 255, so toHexString gives ff
            // instead of a sign-extended int.
            int i = b & 255;

            // 将字节转十六进制
            String hexString = Integer.toHexString(i);
            // A value below 16, such as 10, gives the single digit a, which is padded to 0a to
            // keep two characters per byte.
            if (hexString.length() == 1)
                hexString = "0" + hexString;
            stringBuilder.append(hexString);
        }

        // Sixteen bytes give 32 hex characters, which are uppercased here.
        return stringBuilder.toString().toUpperCase();
    }

    /**
     * md5              获取字符串的md5校验值
     *
     * @param s         字符串
     * @return 字符串    大写的md5校验值
     **/
    public static String md5(String s) throws NoSuchAlgorithmException {

        MessageDigest messageDigest = MessageDigest.getInstance("MD5");
        // Same as the keyed overload, without anything appended.
        byte[] digest = messageDigest.digest(s.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : digest) {
            int i = b & 255;

            // 将字节转十六进制
            String hexString = Integer.toHexString(i);
            if (hexString.length() == 1)
                hexString = "0" + hexString;
            stringBuilder.append(hexString);
        }

        return stringBuilder.toString().toUpperCase();
    }


}

// ****************************************************************** the end ******************************************************************
