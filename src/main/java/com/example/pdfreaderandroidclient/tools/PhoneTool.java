/*
 * Builds a device code by hashing ANDROID_ID together with the manufacturer, brand, model and
 * device names through MD5Tool.md5. The fields are joined with no separator. If the hash algorithm
 * is missing, the caller gets a NoSuchAlgorithmException.
 */
package com.example.pdfreaderandroidclient.tools;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.security.NoSuchAlgorithmException;

public class PhoneTool {

    /**
     * getDeviceID      获取手机设备码
     * @return 字符串    32位大写的设备码
     **/
    public static String getDeviceID(Context context) throws NoSuchAlgorithmException {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID and the build fields do not change on the same device (ANDROID_ID only on a
        // factory reset), so the code is stable. A null ANDROID_ID is hashed as the text "null".
        return MD5Tool.md5(androidId + Build.MANUFACTURER + Build.BRAND + Build.MODEL + Build.DEVICE);
    }

}

// ****************************************************************** the end ******************************************************************
