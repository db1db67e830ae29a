/*
 * Unchecked IllegalArgumentException carrying only a message; Precondition's negative and positive
 * number checks raise it.
 */
package com.obrara.debug;

/**
 * Thrown when a number is negative or not positive where Precondition requires it.
 */
public class InvalidNumberException extends IllegalArgumentException {

    public InvalidNumberException(String message) {
        super(message);
    }
}
