/*
 * Decides whether a value counts as empty: it is null, or a string-like, array, collection, map or
 * Android sparse container with no elements. Any other non-null object, including the app's model
 * classes, counts as not empty.
 */
package com.example.pdfreaderandroidclient.tools;

import android.os.Build;
import android.util.LongSparseArray;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import androidx.collection.SimpleArrayMap;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class ObjectTool {

    // 判断对象是否为空
    public static boolean isNullOrEmpty(Object object) {
        // The checks run in order, and the first match returns; a non-empty value of a listed type
        // falls through to false.
        if (object == null) return true;
        // Any CharSequence (String, StringBuilder and so on) is judged by the length of its
        // toString().
        if (object instanceof CharSequence && object.toString().length() == 0) return true;
        // Reflection covers arrays of every component type, so both int[0] and String[0] count as
        // empty.
        if (object.getClass().isArray() && Array.getLength(object) == 0) return true;
        if (object instanceof Collection && ((Collection) object).isEmpty()) return true;
        if (object instanceof Map && ((Map) object).isEmpty()) return true;
        // SimpleArrayMap from androidx does not implement Map, so it needs its own check.
        if (object instanceof SimpleArrayMap && ((SimpleArrayMap) object).isEmpty()) return true;
        if (object instanceof SparseArray && ((SparseArray<?>) object).size() == 0) return true;
        if (object instanceof SparseBooleanArray && ((SparseBooleanArray) object).size() == 0)
            return true;
        if (object instanceof SparseIntArray && ((SparseIntArray) object).size() == 0) return true;
        // SparseLongArray exists only from API 18 (JELLY_BEAN_MR2), so the version test runs
        // before the instanceof check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && object instanceof SparseLongArray && ((SparseLongArray) object).size() == 0)
            return true;
        // LongSparseArray exists only from API 16 (JELLY_BEAN), so on older systems this final
        // check is simply false.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && object instanceof LongSparseArray && ((LongSparseArray<?>) object).size() == 0;
    }
}

// ****************************************************************** the end ******************************************************************
