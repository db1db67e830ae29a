/*
 * Unchecked IllegalArgumentException carrying only a message; Precondition's array checks raise
 * it.
 */
package com.obrara.debug;

/**
 * Thrown when an array fails a check of Precondition.ArrayChecker.
 */
public class InvalidArrayException extends IllegalArgumentException {

    public InvalidArrayException(String message) {
        super(message);
    }
}
