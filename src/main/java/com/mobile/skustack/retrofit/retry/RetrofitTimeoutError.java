package com.mobile.skustack.retrofit.retry;

import java.io.IOException;

/**
 * Signals that a retrofit network operation timed out
 *
 */
public class RetrofitTimeoutError extends IOException {
	private static final long serialVersionUID = -6469766654369165864L;

	public RetrofitTimeoutError() {
    }

    /**
     * Keeps the original exception as the cause, available from getCause().
     */
    public RetrofitTimeoutError(Throwable cause) {
        super(cause);
    }
}
