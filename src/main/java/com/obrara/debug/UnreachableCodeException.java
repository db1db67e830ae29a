/*
 * Unchecked exception carrying only a message; Precondition.assureUnreachable throws it on every
 * call.
 */
package com.obrara.debug;

/**
 * Thrown when code that must not be reached is reached.
 */
public class UnreachableCodeException extends RuntimeException {

    public UnreachableCodeException(String message) {
        super(message);
    }
}
