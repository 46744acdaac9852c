/*
 * Int codes for the loading states of a list: LOADMORE 0, LOADING 1, LOADOVER 2.
 */
package com.example.pdfreaderandroidclient.constant;

public final class ListLoadState {
    public static final int LOADMORE = 0;
    public static final int LOADING = 1;
    public static final int LOADOVER = 2;
}
