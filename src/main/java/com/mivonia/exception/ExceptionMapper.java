/*
 * Error message holder that failure callbacks read for toasts; with no setter, only
 * deserialization or reflection can fill it.
 */
package com.mivonia.exception;

import java.io.Serializable;

public class ExceptionMapper implements Serializable {

    private static final long serialVersionUID = 1L;
    private String errorMessage;

    public ExceptionMapper() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
