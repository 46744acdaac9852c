/*
 * An abstract base giving every paged request its PageIndex and PageSize, both int fields that
 * default to 0.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public abstract class PageRequestParams implements Serializable {
    public int PageIndex;
    public int PageSize;
}
