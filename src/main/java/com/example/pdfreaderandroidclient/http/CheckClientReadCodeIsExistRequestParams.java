/*
 * Request body carrying the single client read code whose existence is to be checked.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckClientReadCodeIsExistRequestParams implements Serializable {
    public String ClientReadCode;
}
