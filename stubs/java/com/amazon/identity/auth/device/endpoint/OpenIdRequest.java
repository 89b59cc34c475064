// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device.endpoint;

public class OpenIdRequest {

    public enum REQUEST_TYPE { SIGN_IN, REGISTER, CONFIRM_CREDENTIAL }
}
