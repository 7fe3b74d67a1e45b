/*
 * Stand-in for play-services-auth's UserRecoverableAuthException, whose service is absent: the
 * served GoogleAccountCredential names it in a catch clause, so it must exist; the GoogleAuthUtil
 * stand-in never throws it.
 */
package com.google.android.gms.auth;

public class UserRecoverableAuthException extends GoogleAuthException {

    UserRecoverableAuthException(String message) {
        super(message);
    }
}
