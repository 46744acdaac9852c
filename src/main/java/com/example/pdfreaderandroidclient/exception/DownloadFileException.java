/*
 * A checked exception for a failed download; its constructors take no detail, a message or a
 * wrapped cause.
 */
package com.example.pdfreaderandroidclient.exception;

public class DownloadFileException extends Exception {
    public DownloadFileException() {
        super();
    }
    public DownloadFileException(String message) {
        super(message);
    }
    public DownloadFileException(Exception ex) {
        super(ex);
    }
}
