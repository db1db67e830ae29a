/*
 * Unchecked IllegalArgumentException carrying only a message; Precondition's collection checks
 * raise it.
 */
package com.obrara.debug;

/**
 * Thrown when a collection fails a check of Precondition.CollectionChecker.
 */
public class InvalidCollectionException extends IllegalArgumentException {

    public InvalidCollectionException(String message) {
        super(message);
    }
}
