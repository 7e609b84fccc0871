// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInOptions (Google sign-in,
// play-services-auth), which only works through Google Play services on a device.
package com.google.android.gms.auth.api.signin;

/**
 * What a sign-in asks for; the stand-in asks for nothing beyond the account.
 */
public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions();

    public static final class Builder {

        /**
         * The options passed in are ignored, unlike the library's Builder.
         */
        public Builder(GoogleSignInOptions options) {
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
