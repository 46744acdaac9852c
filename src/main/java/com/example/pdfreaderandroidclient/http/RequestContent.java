/*
 * Wraps every request in a common RequestHeader plus a Body typed by the call's parameter class.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class RequestContent<T> implements Serializable {
    public RequestHeader Header;
    public T Body;
}
