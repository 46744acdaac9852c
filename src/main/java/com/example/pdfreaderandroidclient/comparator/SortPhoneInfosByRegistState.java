/*
 * Sorts PhoneInfo objects from highest to lowest registState, so states 1, 3, 2 become 3, 2, 1;
 * equal states compare as 0 and keep their relative order under a stable sort.
 */
package com.example.pdfreaderandroidclient.comparator;

import com.example.pdfreaderandroidclient.model.PhoneInfo;

import java.util.Comparator;

public class SortPhoneInfosByRegistState implements Comparator<PhoneInfo> {
    @Override
    public int compare(PhoneInfo one, PhoneInfo two) {
        if (one.registState == two.registState)
            return 0;

        // Higher regist state sorts first
        if (one.registState < two.registState)
            return 1;

        return -1;
    }
}
