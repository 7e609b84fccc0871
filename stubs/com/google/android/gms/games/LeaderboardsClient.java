// Stand-in for com.google.android.gms.games.LeaderboardsClient (Google Play Games services,
// play-services-games), which is not served here and only works through Google Play services on a
// device.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, in memory for the running application, each player's best score per leaderboard. Calls
 * made after the client's account has signed out fail, as they would against the service.
 */
public class LeaderboardsClient {

    /** The application the scores below belong to; another application starts with none. */
    private static Context application;
    private static final Map<String, Long> bestScores = new HashMap<>();

    private final Context context;
    private final GoogleSignInAccount account;

    LeaderboardsClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
        if (context != application) {
            application = context;
            bestScores.clear();
        }
    }

    /**
     * Fire and forget: a score lower than the player's best on that leaderboard is dropped.
     */
    public void submitScore(String leaderboardId, long score) {
        if (!isSignedIn()) {
            return;
        }
        Long best = bestScores.get(key(leaderboardId));
        // Higher always counts as better here, whereas a service leaderboard can be set so that
        // lower scores rank higher.
        if (best == null || score > best) {
            bestScores.put(key(leaderboardId), score);
        }
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!isSignedIn()) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        }
        return Tasks.forResult(new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS"));
    }

    /**
     * Stand-in only, for tests: the player's best submitted score on a leaderboard, or -1.
     */
    public long getBestScore(String leaderboardId) {
        Long best = bestScores.get(key(leaderboardId));
        return best == null ? -1 : best;
    }

    private boolean isSignedIn() {
        GoogleSignInAccount signedIn = GoogleSignIn.getLastSignedInAccount(context);
        return signedIn != null && signedIn.getId().equals(account.getId());
    }

    private String key(String leaderboardId) {
        return account.getId() + "/" + leaderboardId;
    }
}
