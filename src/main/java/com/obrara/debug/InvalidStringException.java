/*
 * Unchecked IllegalArgumentException carrying only a message; Precondition's string checks raise
 * it, including after trim.
 */
package com.obrara.debug;

/**
 * Thrown when a string fails a check of Precondition.StringChecker.
 */
public class InvalidStringException extends IllegalArgumentException {

    public InvalidStringException(String message) {
        super(message);
    }
}
