/*
 * IOException subtype with no message, so any handler that catches IOException also catches it.
 */
package com.privomex.xivley.exception;

import java.io.IOException;

public class EmptyResponseException extends IOException {
}
