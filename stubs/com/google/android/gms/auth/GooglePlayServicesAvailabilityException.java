/*
 * Stand-in for play-services-auth's GooglePlayServicesAvailabilityException, whose service is
 * absent: the served GoogleAccountCredential names it in a catch clause, so it must exist; the
 * GoogleAuthUtil stand-in never throws it.
 */
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {

    GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
