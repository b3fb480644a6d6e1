// Stands in for greenDAO 2.2 (encryption API): de.greenrobot.dao.DaoException, written from the callers.
package de.greenrobot.dao;

/**
 * Unchecked error of the DAO layer.
 */
public class DaoException extends RuntimeException {

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String message, Throwable cause) {
        super(message, cause);
    }
}
