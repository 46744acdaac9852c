/*
 * A checked exception for a file that fails to load, carrying an optional message but no cause.
 */
package com.example.pdfreaderandroidclient.exception;

public class LoadFileException extends Exception {
    public LoadFileException() {
        super();
    }

    public LoadFileException(String message) {
        super(message);
    }
}
