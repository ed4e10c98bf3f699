// Stand-in for xUtils 2 DbException: thrown by DbUtils; unchecked here, so callers may call DbUtils without try; written for this project.
package com.lidroid.xutils.exception;

public class DbException extends RuntimeException {

    public DbException(Throwable cause) {
        super(cause);
    }
}
