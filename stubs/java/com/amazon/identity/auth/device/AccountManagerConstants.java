// Stand-in for a part of the sign-in library, which is not rebuilt here: only what the app calls,
// in its plainest form.
package com.amazon.identity.auth.device;

public class AccountManagerConstants {

    public enum OVERIDE_APP_STATE { FORCE_DEVO, FORCE_PROD }

    public static class GetTokenParams {
        public enum TOKEN_TYPE { ACCESS_TOKEN }
    }

    public static class GetUIParams {
        public enum PROGRESSBAR_STATE { SPINNER_MEDIUM }

        public enum SCREEN_POSITION { CENTER_CENTER }
    }
}
