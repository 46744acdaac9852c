/*
 * A checked exception for a cleared download, built with no detail, with a message or with a
 * wrapped cause.
 */
package com.example.pdfreaderandroidclient.exception;

public class DownloadFileClearedException extends Exception {
    public DownloadFileClearedException() {
        super();
    }
    public DownloadFileClearedException(String message) {
        super(message);
    }
    public DownloadFileClearedException(Exception ex) {
        super(ex);
    }
}
