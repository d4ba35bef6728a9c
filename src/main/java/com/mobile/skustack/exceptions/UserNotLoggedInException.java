package com.mobile.skustack.exceptions;

/**
 * Thrown when something that belongs to the logged-in user is asked for while nobody is logged in.
 */
public class UserNotLoggedInException extends Exception {

    public UserNotLoggedInException(String message) {
        super(message);
    }
}
