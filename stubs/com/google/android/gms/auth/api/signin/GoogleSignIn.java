/*
 * Stand-in for Google Sign-In (play-services-auth), whose service is absent: there is no sign-in
 * service here, so the device's first account in AccountManager counts as signed in and a device
 * without accounts as not signed in.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * The device's first account, or null when it has none.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccounts();
        return accounts.length == 0 ? null : new GoogleSignInAccount(accounts[0]);
    }
}
