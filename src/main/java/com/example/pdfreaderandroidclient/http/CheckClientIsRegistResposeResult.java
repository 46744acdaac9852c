/*
 * Response data for a registration check: IsRegist is true when the server reports the client as
 * registered.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class CheckClientIsRegistResposeResult implements Serializable {
    public boolean IsRegist;
}
