// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device.storage;

import com.amazon.identity.auth.device.token.TokenManager;

/**
 * Reads the signed-in account from the store that TokenManager keeps.
 */
public class LocalTokenAccessor {
    private static final LocalTokenAccessor INSTANCE = new LocalTokenAccessor();

    public static LocalTokenAccessor getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in account, or null when no one is signed in.
     */
    public String getPrimaryAccountDirectedId() {
        return TokenManager.getInstance().getAccount();
    }
}
