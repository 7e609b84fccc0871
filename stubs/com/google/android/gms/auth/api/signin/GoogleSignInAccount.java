// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInAccount (Google sign-in,
// play-services-auth), which only works through Google Play services on a device.
package com.google.android.gms.auth.api.signin;

import java.io.Serializable;

/**
 * A signed-in Google account. A sign-in result Intent carries one under the extra
 * "googleSignInAccount".
 */
public class GoogleSignInAccount implements Serializable {

    private final String id;

    /**
     * Any id works here; callers cannot construct the library's account.
     */
    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
