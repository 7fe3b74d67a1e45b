/*
 * Stand-in for play-services-auth's GoogleAuthException, whose service is absent: thrown by the
 * GoogleAuthUtil stand-in when it has no token to give.
 */
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
