/*
 * Defines a checked exception for failed results that stores no code or message.
 */
package com.galvedex.mylibrary.net;

public class ResultException extends Exception {

    public ResultException(int code, String msgString) {

    }

    public ResultException() {

    }
}
