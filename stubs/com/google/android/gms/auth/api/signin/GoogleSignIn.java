// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignIn (Google sign-in,
// play-services-auth), which only works through Google Play services on a device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Keeps the signed-in account of the running application in memory. Nobody is signed in until a
 * sign-in result Intent carries an account (extra "googleSignInAccount").
 */
public final class GoogleSignIn {

    static final String EXTRA_ACCOUNT = "googleSignInAccount";

    /** The application the account below belongs to; another application starts signed out. */
    private static Context application;
    private static GoogleSignInAccount account;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        bind(context);
        return new GoogleSignInClient(context.getApplicationContext());
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        bind(context);
        // The account lives only in a static field and is lost when the process ends, unlike the
        // library, which keeps the last signed-in account across restarts.
        return account;
    }

    /**
     * Reads the result of the sign-in activity; an account in it is signed in from now on.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount signedIn = data == null ? null
                : (GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT);
        if (signedIn == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INTERNAL_ERROR)));
        }
        account = signedIn;
        return Tasks.forResult(signedIn);
    }

    static void signOut() {
        account = null;
    }

    private static void bind(Context context) {
        Context app = context.getApplicationContext();
        if (app != application) {
            application = app;
            account = null;
        }
    }
}
