// Stand-in for com.google.android.gms.games.Games (Google Play Games services,
// play-services-games), which is not served here and only works through Google Play services on a
// device.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class Games {

    private Games() {
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient(activity.getApplicationContext(), account);
    }
}
