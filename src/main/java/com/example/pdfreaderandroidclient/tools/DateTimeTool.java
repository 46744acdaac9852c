/*
 * Gives the current time as a Date or as text, and formats any Date with the same Chinese
 * year-month-day pattern and a 24-hour clock.
 */
package com.example.pdfreaderandroidclient.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateTimeTool {

    /**
     * getCurrentDate           获取当前时间
     * @returns 时间类型        当前时间
     **/
    public static Date getCurrentDate() {
        return new Date();
    }

    /**
     * getCurrentDateString     获取当前时间字符串
     * @returns 字符串类型      当前时间字符串
     **/
    public static String getCurrentDateString() {
        // A new formatter is made on each call, and it uses the default time zone; the pattern
        // yields a four-digit year, two-digit month and day, and HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        return dateFormat.format(new Date());
    }

    /**
     * convertToString           时间转换成字符串
     * @returns 字符串类型      时间字符串
     **/
    public static String convertToString(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        // Same pattern as getCurrentDateString, applied to the given date instead of now.
        return dateFormat.format(date);
    }
}

// ****************************************************************** the end ******************************************************************
