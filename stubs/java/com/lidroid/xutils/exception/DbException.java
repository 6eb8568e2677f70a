// Replaces xUtils 2's DbException; written from the app's calls (caught, getMessage, printStackTrace).
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a statement fails or an entity can't be mapped.
 */
public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public DbException(String message, Throwable cause) {
        super(message, cause);
    }
}
