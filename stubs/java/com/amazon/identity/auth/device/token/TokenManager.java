// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form. The account is kept in the app's own preferences, so it survives a
// restart, and its token is the account name itself: the merchant service replacement knows the
// account by it. Listeners are answered on the caller's thread.
package com.amazon.identity.auth.device.token;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.CallingApplicationInfo;
import com.amazon.identity.auth.device.api.MAPAccountManager;

public class TokenManager {
    private static final String ACCOUNT_KEY = "com.amazon.identity.auth.device.account";
    private static final TokenManager INSTANCE = new TokenManager();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public static boolean isAuthenticated() {
        return INSTANCE.getAccount() != null;
    }

    public boolean isRegistered() throws AuthError {
        return isAuthenticated();
    }

    /**
     * The signed-in account, or null.
     */
    public String getAccount() {
        return preferences().getString(ACCOUNT_KEY, null);
    }

    /**
     * Stores the account that signed in on AuthPortalSignInActivity.
     */
    public void signIn(String account) {
        preferences().edit().putString(ACCOUNT_KEY, account).commit();
    }

    public void getToken(Bundle options, MAPAccountManager.MAPAccountManagerListener listener) {
        Bundle result = signedInResult(listener);
        if (result != null) {
            result.putString("com.amazon.identity.token.accessToken", getAccount());
            listener.onComplete(result);
        }
    }

    /**
     * There are no cookies: a signed-in account gets an empty bundle.
     */
    public void getCookies(Bundle options, MAPAccountManager.MAPAccountManagerListener listener) {
        Bundle result = signedInResult(listener);
        if (result != null) {
            listener.onComplete(result);
        }
    }

    public void logout(MAPAccountManager.MAPAccountManagerListener listener, boolean unused) {
        preferences().edit().remove(ACCOUNT_KEY).commit();
        listener.onComplete(new Bundle());
    }

    /**
     * An empty result bundle, or null after answering onAuthError when no one is signed in.
     */
    private Bundle signedInResult(MAPAccountManager.MAPAccountManagerListener listener) {
        if (getAccount() == null) {
            listener.onAuthError(AuthError.getErrorBundle(new AuthError("No account is signed in", null,
                    AuthError.ERROR_TYPE.ERROR_NOT_SIGNED_IN)));
            return null;
        }
        return new Bundle();
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(CallingApplicationInfo.getContext());
    }
}
