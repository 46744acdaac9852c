/*
 * Generic response wrapper: Success flag, Message text, and Data typed by the call's result class.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class ResposeResult<T> implements Serializable {
    public boolean Success;
    public String Message;
    public T Data;
}
