/*
 * Unchecked IllegalArgumentException carrying only a message; Precondition's file path and file
 * checks raise it.
 */
package com.obrara.debug;

/**
 * Thrown when a file path or file fails a check of Precondition.FileChecker.
 */
public class InvalidFileException extends IllegalArgumentException {

    public InvalidFileException(String message) {
        super(message);
    }
}
