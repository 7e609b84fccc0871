/*
 * Adds Google Play Games sign-in and leaderboard submission to the reveal-animated base activity.
 * onCreate builds the sign-in client. A silent sign-in, or the interactive intent routed back
 * through onActivityResult, ends in onConnected, which creates the leaderboards client; signOut
 * and a failed silent sign-in clear it through onDisconnected. That client is the shared state:
 * submits and showLeaderboards send nothing while it is null. Bulk chapter pushes record a
 * timestamp in PrefsManager, which isLeaderboardStale compares against a one-week limit, and
 * subclasses override onSignInComplete to react to an interactive sign-in.
 */
package net.selvovex.squarez.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.List;

import net.selvovex.core.Logger;
import net.selvovex.core.NetworkUtils;
import net.selvovex.core.PrefsManager;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.storage.CounterStore;

public class GoogleGamesActivity extends BaseActivity {

    /**
     * Non-null only between onConnected and onDisconnected; isConnected and every leaderboard call
     * test it.
     */
    protected LeaderboardsClient leaderboardsClient;

    // Client used to sign in with Google APIs
    private GoogleSignInClient signInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureSignIn();
    }

    /**
     * Uses the default games sign-in options; it must run before any sign-in or sign-out call,
     * which onCreate ensures.
     */
    public void configureSignIn() {
        // Create the client used to sign in.
        signInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
    }

    public void startSignInIntent() {
        Logger.logVerbose("startLoginActivity");
        // Request code 5501 is the one onActivityResult matches to route the result into
        // handleSignInResult.
        startActivityForResult(signInClient.getSignInIntent(), 5501);
    }

    public boolean isSignedIn() {
        // Checks only the cached account, so it can be true while leaderboardsClient is still
        // null, for example before signInSilently completes.
        return GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    public boolean isConnected() {
        // True when a leaderboards client exists, meaning onConnected has run.
        return leaderboardsClient != null;
    }

    public void signInSilently(final Runnable callback) {
        Logger.logVerbose("signInSilently()");

        // The listener is bound to this activity, so it is removed if the activity stops before
        // the task completes; the callback runs only on success, after the leaderboards client is
        // set.
        signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    Logger.logVerbose("signInSilently(): success");
                    onConnected(task.getResult());

                    if (callback != null) {
                        callback.run();
                    }
                } else {
                    Logger.logVerbose("signInSilently(): failure" + task.getException());
                    onDisconnected();
                }
            }
        });
    }

    public void signOut() {
        // Sign-out is not awaited; the leaderboards client is cleared at once.
        signInClient.signOut();
        onDisconnected();
    }

    public void onDisconnected() {
        Logger.logVerbose("onDisconnected()");
        leaderboardsClient = null;
    }

    public void onConnected(GoogleSignInAccount googleSignInAccount) {

        Logger.logVerbose("onConnected(): connected to Google APIs");

        leaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
    }

    public void pushChaptersToLeaderboard(final List<ChapterEntity> chapters) {
        // Each chapter is judged on its own, so chapters with an unfinished level are skipped
        // while the rest submit; the timestamp below is written afterwards even when no client
        // exists.
        for (ChapterEntity chapterEntity : chapters) {
            pushChapterToLeaderboard(chapterEntity);
        }
        PrefsManager.getInstance().putLong("LAST_TIME_UPDATED_LEADERBOARD", System.currentTimeMillis());
    }

    public boolean isLeaderboardStale() {
        // -1 means pushChaptersToLeaderboard never stamped a time. The weekly limit is 7 * 86400000 =
        // 604800000 ms.
        long lastUpdated = PrefsManager.getInstance().getLong("LAST_TIME_UPDATED_LEADERBOARD", -1);
        // Stale either when nothing was ever pushed but a network is available and the count is
        // above zero, or when the last push is over a week old. For example, a push 8 days ago
        // gives 691200000 ms, which exceeds the limit, so the result is true.
        return (lastUpdated < 0 && NetworkUtils.isNetworkAvailable() && CounterStore.getInstance().getCount() > 0) || //We have scores, need to upload them
                (lastUpdated >= 0 && System.currentTimeMillis() - lastUpdated > 7 * 86400000L); //a week in milliseconds
    }

    public void pushInfinityToLeaderboard(int wave) {
        Logger.logVerbose("pushInfinityToLeaderboard: " + wave);
        // Negative waves are never submitted.
        if(wave >= 0 && leaderboardsClient != null) {
            leaderboardsClient.submitScore(getString(R.string.leaderboard_infinity_id), wave);
        }
    }

    public void pushChapterToLeaderboard(ChapterEntity chapter) {
        Logger.logVerbose("pushToLeaderboardIfNeeded: " + chapter.number);

        if(leaderboardsClient == null) {
            return;
        }

        if(chapter == null || chapter.getLevels() == null || chapter.getLevels().size() < 0) {
            Logger.logVerbose("not pushing because is null or something:");
            return;
        }
        long points = 0;
        // Scores are submitted only when every level is completed with a best time of at least 1 ms. One
        // unfinished level returns with nothing sent. For example, best times 3, 2 and 3 submit 8.
        for (LevelEntity levelEntity : chapter.getLevels()) {
            if (levelEntity.bestTime >= 1 && levelEntity.completed) {
                points += levelEntity.bestTime;
            } else {
                return;
            }
        }
        String[] chapterIds = getResources().getStringArray(R.array.leaderboard_chapter_ids);
        // Chapter numbers are 1-based into the id array, so chapter 3 uses index 2; numbers past
        // the array's end submit nothing.
        if ((chapter.number - 1) < chapterIds.length) {
            Logger.logVerbose("Submitting score: " + points);
            // The summed best times are submitted raw to that chapter's board.
            leaderboardsClient.submitScore(chapterIds[chapter.number - 1], points);
        }
    }

    public void showLeaderboards() {
        // Gated on a connected leaderboards client, which a cached account alone does not give. A
        // failed intent request is shown in a dialog.
        if (leaderboardsClient != null) {
            leaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            // Request code 5510 gets no handling in onActivityResult beyond
                            // logging.
                            startActivityForResult(intent, 5510);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    showLeaderboardsError(e);
                }
            });
        }
    }

    private void showLeaderboardsError(Exception e) {
        // Failures that are not ApiException show code 0 in the message.
        int code = 0;
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            code = apiException.getStatusCode();
        }
        // The status code is passed as a format argument to the string resource.
        String message = getString(R.string.something_went_wrong_no_internet, code);

        new AlertDialog.Builder(this)
                .setMessage(message)
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logVerbose("onActivityResult: " + requestCode + " " + resultCode + " " + data);
        // Only successful results are inspected, so a cancelled sign-in ends here without calling
        // onDisconnected.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 5501) { //RC_SIGN_IN
                Task<GoogleSignInAccount> task =
                        GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            }
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult rethrows a sign-in failure as ApiException, which is swallowed, so
            // onSignInComplete runs only on success.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            onConnected(account);
            onSignInComplete();
        } catch (ApiException e) {
            // sign-in failed, nothing to do
        }
    }

    /**
     * Empty hook run after an interactive sign-in connects; a silent sign-in reports through its
     * callback instead.
     */
    public void onSignInComplete() {

    }
}
