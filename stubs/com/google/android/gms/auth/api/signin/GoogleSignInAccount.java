/*
 * Stand-in for Google Sign-In's signed-in account (play-services-auth), whose service is absent:
 * it holds the device account that GoogleSignIn found.
 */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

public class GoogleSignInAccount {

    private final Account account;

    GoogleSignInAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
