/*
 * A checked exception that pairs a short error code with a message; getErrorMessage returns the
 * same text as getMessage.
 */
package com.example.care4sign.Utilitites;

public class ECSException extends Exception{
    private String errorCode;

    public ECSException(final String errorCode,
                        final String errorMessage){

        super(errorMessage);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return this.getMessage();
    }
}
