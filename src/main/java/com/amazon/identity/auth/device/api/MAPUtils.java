package com.amazon.identity.auth.device.api;

import android.text.TextUtils;
import android.util.Log;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.AuthPortalSignInActivity;
import com.amazon.identity.auth.device.dcp.SSOUtils;
import com.amazon.identity.auth.device.storage.LocalTokenAccessor;

/**
 * Utility helper for components
 *
 */
public class MAPUtils {

    /**
     * The tag is taken from AuthPortalSignInActivity, so these logs appear under that activity's
     * tag.
     */
    private final static String LOG_TAG = AuthPortalSignInActivity.class.getName();

    /**
     * Retrieve the DirectedID value, first from the local token store
     * and, if that is empty, from DCP.
     *
     * @return  String directedId directedId
     */
    public static String getPrimaryDirectedIdFromLocalStoreOrSSO()
    {
        // The local store wins. DCP is asked only when the local value is null or empty. If DCP
        // throws AuthError, the local value is returned, so the result may be null or empty.
        String msDirectedId = LocalTokenAccessor.getInstance().getPrimaryAccountDirectedId();
        if (TextUtils.isEmpty(msDirectedId)){
            try {
                msDirectedId = SSOUtils.getDirectedIdFromDCP();
            } catch (AuthError e){
                Log.e(LOG_TAG, e.getMessage());
            }
        }
        // The id is written at debug level through android.util.Log, not MAPLog.
        Log.d(LOG_TAG, "Retrieved DirectedID : " + msDirectedId);

        return msDirectedId;
    }
}
