/*
 * Stand-in for the Zebra EMDK EMDKResults (com.symbol.emdk): the status of an EMDK call.
 */
package com.symbol.emdk;

public class EMDKResults {

    public enum STATUS_CODE {
        SUCCESS,
        FAILURE
    }

    public STATUS_CODE statusCode;

    EMDKResults(STATUS_CODE statusCode) {
        this.statusCode = statusCode;
    }
}
