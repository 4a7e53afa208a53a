/*
 * IOException subtype that carries an error message, so existing IOException catch blocks also
 * catch it.
 */
package com.privomex.xivley.exception;

import java.io.IOException;

public class ApiException extends IOException {
    public ApiException(String errorMsg) {
        super(errorMsg);
    }
}
