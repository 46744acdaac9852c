/*
 * Request body naming, by its PhoneGuid, the phone entry to delete.
 */
package com.example.pdfreaderandroidclient.http;

import java.io.Serializable;

public class DeletePhoneInfoRequestParams implements Serializable {
    public String PhoneGuid;
}
