/*
 * An abstract base that gives paged responses TotalCount, PageCount, PageIndex and PageSize as int
 * fields.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public abstract class PageResposeResult implements Serializable {
    public int TotalCount;
    public int PageCount;
    public int PageIndex;
    public int PageSize;
}
