package com.example.pdfreaderandroidclient.comparator;

import com.example.pdfreaderandroidclient.model.PhoneInfo;

import java.util.Comparator;

public class SortPhoneInfosByRegistState implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        PhoneInfo _one=(PhoneInfo)o1;
        PhoneInfo _two=(PhoneInfo)o2;

        if (_one.registState == _two.registState)
            return 0;

        // Higher regist state sorts first
        if (_one.registState < _two.registState)
            return 1;

        return -1;
    }
}
