/*
 * Stand-in for the token side of Google Sign-In (play-services-auth), whose service is absent.
 * The served GoogleAccountCredential (google-api-client-android) asks it for the bearer token of
 * each Drive request. There is no token service here: the token is the account's name, given only
 * while that account is on the device; the Drive server stand-in (standin.drive.DriveRestServer)
 * takes any bearer token.
 */
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {

    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        for (Account account : AccountManager.get(context).getAccounts()) {
            if (account.name.equals(accountName)) {
                return accountName;
            }
        }
        throw new GoogleAuthException("No account " + accountName + " on the device");
    }

    /**
     * Tokens are not cached, so there is nothing to forget.
     */
    public static void clearToken(Context context, String token) {
    }
}
