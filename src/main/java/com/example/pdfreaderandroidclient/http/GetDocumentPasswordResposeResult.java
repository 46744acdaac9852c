/*
 * Response data holding the document password as a single string.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class GetDocumentPasswordResposeResult implements Serializable {
    public String Password;
}
