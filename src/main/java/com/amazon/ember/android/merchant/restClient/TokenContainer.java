package com.amazon.ember.android.merchant.restClient;

/**
 * Used to pass a token from one thread to another thread that waits for it.
 */

public class TokenContainer {
    private String token;
    /**
     * Separates "set to null" from "not set yet".
     */
    private boolean tokenSet;
   
    /**
     * Set the token. If a null value is set then no token could be obtained.
     * 
     * @param token The token to hand over.
     *              This can be set to null if there was an error obtaining the token.
     */
    public synchronized void setToken(String token) {
        this.tokenSet = true;
        this.token = token;
        // Wakes every waiting thread, not just one.
        notifyAll();
    }
    
    /**
     * Wait for the token. The same token may be returned for successive
     * calls. A null can be returned if there was an error getting the token.
     * 
     * @param timeout The timeout is honored on a best effort basis. The timeout is the
     *                minimum amount of time this method will spend waiting for the token.
     *                If no token is set before the wait expires, null will be set as the token.
     * @return The token, or null if none was obtained
     */
    public synchronized String waitForToken(long timeout) {
        long start = System.currentTimeMillis();
        // The loop absorbs spurious wakeups and early notifies.
        while (!tokenSet) {
            try {
                // A timeout of 0 waits until setToken is called. A negative timeout makes wait
                // throw IllegalArgumentException.
                wait(timeout);
                if (!tokenSet) {
                    if (start + timeout < System.currentTimeMillis()) {
                        // Reentrant on this monitor. Later calls return null at once.
                        setToken(null);
                    }
                }
            } catch (InterruptedException ix) {
                // On interrupt, returns whatever is held, which is null if nothing was set.
                break;
            }
        }
        return token;
    }
}
