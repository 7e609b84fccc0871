/*
 * Hosts the infinity round's screen and hands it to an InfinityGamePresenter created in onCreate.
 * It shows the score, a tutorial dialog and the failure transition. On failure it opens
 * FailedActivity with request code 5331 and sends that screen's result back to the presenter as a
 * resume, retry or home action. Scores go to the leaderboard when connected, or after a silent
 * sign-in.
 */
package net.selvovex.squarez.game.gameplay.infinitymode.view;

import android.content.Intent;
import android.os.Bundle;

import net.selvovex.navigation.ActivityLauncher;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.tutorial.TutorialDialog;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.display.BackgroundResolver;
import net.selvovex.squarez.game.gameplay.pause.PauseListener;
import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;
import net.selvovex.squarez.game.gameplay.base.view.GameBaseActivity;
import net.selvovex.squarez.game.gameplay.failed.view.FailedActivity;
import net.selvovex.squarez.game.gameplay.infinitymode.InfinityModeContract;
import net.selvovex.squarez.game.gameplay.infinitymode.presenter.InfinityGamePresenter;

public class InfinityModeGameActivity extends GameBaseActivity implements  PauseListener,
        InfinityModeContract.InfinityView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marked as already shown so the base activity's time-up handling is skipped for this
        // mode.
        timeUpShown = true;
        setContentView(R.layout.activity_levels_game);
        chapter = 0;
        prepareReveal();
        presenter = new InfinityGamePresenter(this);
        // Must follow setContentView and prepareReveal, because onStart may post the tutorial onto
        // the countdown view.
        presenter.onStart();
    }

    public InfinityModeContract.InfinityPresenter getPresenter() {
        return (InfinityModeContract.InfinityPresenter) presenter;
    }

    @Override
    public void setScore(final int successCount) {
        currentSquarezCountsText.setText(String.valueOf(successCount));
        animateLayoutPulse();
    }

    @Override
    public void showFailed(ISquareEntity entity) {
        // Looks up the failed square's view by the entity's state; every other square fades out.
        final SquareView squareView = squareViewsById.get(entity.getState());
        if (square1View != squareView) square1View.fadeOut();
        if (square2View != squareView) square2View.fadeOut();
        if (square3View != squareView) square3View.fadeOut();
        if (square4View != squareView) square4View.fadeOut();
        // Waits 400 ms so the fade-outs run before the transition starts.
        squareView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(InfinityModeGameActivity.this, FailedActivity.class);
                intent.putExtra("SQUARE_ENTITY", entity);
                // Uses background 0, matching the fixed 0 passed to the model's generator.
                intent.putExtra("BACKGROUND_IMAGE", BackgroundResolver.backgroundFor(0));
                intent.putExtra("IS_INFINITY_MODE", true);
                // Passes the displayed text rather than the int, so the score shown on screen
                // travels to the next screen.
                intent.putExtra("SQUARES_COMPLETED", currentSquarezCountsText.getText());
                // The code 5331 must match the check in onActivityResult.
                ActivityLauncher.with(InfinityModeGameActivity.this).fromView(squareView).startForResult(intent, 5331);
            }
        }, 400);

    }

    @Override
    public void submitScore(final int successCount) {
        // Submits directly when a leaderboards client exists. If only signed in, it first signs in
        // silently and submits from the callback.
        if (isConnected() && leaderboardsClient != null) {
            pushInfinityToLeaderboard(successCount);
        } else if (isSignedIn()) {
            signInSilently(new Runnable() {
                @Override
                public void run() {
                    pushInfinityToLeaderboard(successCount);
                }
            });
        }
    }

    @Override
    public void showTutorial(final int startSeconds, final int bonusSeconds) {
        // A non-null tutorialView means a dialog is already open, so repeated calls do nothing.
        if (tutorialView == null) {
            // Posting to the countdown view delays building the dialog until that view has run its
            // queued work.
            countdown.post(new Runnable() {
                @Override
                public void run() {
                    tutorialView = buildTutorial(getString(R.string.infinity_tutorial_title),
                            getString(R.string.infinity_tutorial_content, startSeconds, bonusSeconds),
                            countdown, new TutorialDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Clearing the field lets a later call show the tutorial
                                    // again; the presenter then persists that it was shown.
                                    tutorialView = null;
                                    getPresenter().onTutorialClosed();
                                }
                            });
                    // buildTutorial may return null, in which case nothing is shown.
                    if (tutorialView != null) {
                        tutorialView.show();
                    }
                }
            });
        }
    }

    @Override
    public void onResumeGame(PauseDialog pauseDialog) {
        getPresenter().onResumeClicked();
    }

    @Override
    public void onEndGame(PauseDialog pauseDialog) {
        getPresenter().onHomeClicked();
    }

    @Override
    public void onRestart(PauseDialog pauseDialog) {
        getPresenter().onRestart();
    }

    @Override
    public void onPowerUp(PauseDialog pauseDialog) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5331) {
            handleRewardResult(resultCode, data);
        }
    }

    private void handleRewardResult(int resultCode, Intent data) {
        // Cancelled or empty results leave the game as it is.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Flags are checked in order, and the first one set wins: resume after ad, then retry,
        // then home.
        if (data.getBooleanExtra("RESUME_AFTER_WATCH_AD", false)) {
            getPresenter().onResumeAfterWatchAd();
            return;
        }
        if (data.getBooleanExtra("RETRY_CLICKED", false)) {
            getPresenter().onRestart();
            return;
        }
        if (data.getBooleanExtra("HOME_CLICKED", false)) {
            getPresenter().onHomeClicked();
        }
    }

}
