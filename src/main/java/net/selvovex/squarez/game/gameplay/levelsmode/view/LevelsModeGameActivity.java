/*
 * Hosts one levels-mode level and implements the view side of its contract, so the presenter built
 * in onCreate drives boards, timers, progress and dialogs through it. Choices from the pause
 * dialog, the success dialog and the failed screen are all forwarded back to the presenter. A
 * failed square fades the other three and, after 400 ms, opens FailedActivity under request code
 * 5331, and onActivityResult turns that result into a resume, restart, home or pass-level call.
 * Moving on starts a new activity for the next chapter and level and finishes this one. Both back
 * and finish record the chapter in LevelsMenuState.chapterToShow.
 */
package net.selvovex.squarez.game.gameplay.levelsmode.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.selvovex.navigation.ActivityLauncher;
import net.selvovex.core.GameSettings;
import net.selvovex.entities.EntityLimits;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.customviews.squareviews.SquareView;
import net.selvovex.squarez.display.BackgroundResolver;
import net.selvovex.squarez.display.LevelsMenuState;
import net.selvovex.squarez.game.gameplay.pause.PauseListener;
import net.selvovex.squarez.game.gameplay.pause.view.PauseDialog;
import net.selvovex.squarez.game.gameplay.base.view.GameBaseActivity;
import net.selvovex.squarez.game.gameplay.failed.view.FailedActivity;
import net.selvovex.squarez.game.gameplay.levelsmode.LevelsModeContract;
import net.selvovex.squarez.game.gameplay.levelsmode.presenter.LevelsModePresenter;
import net.selvovex.squarez.game.gameplay.success.SuccessNavigator;
import net.selvovex.squarez.game.gameplay.success.view.SuccessDialog;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.squarez.ui.InfoDialog;

public class LevelsModeGameActivity extends GameBaseActivity implements PauseListener, SuccessNavigator, LevelsModeContract.LevelsView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before registerSquares looks up the total-squares label.
        setContentView(R.layout.activity_levels_game);
        registerSquares();

    }

    private void registerSquares() {
        // Runs before the presenter is built, since its constructor takes chapter and level.
        readIntentExtras();

        prepareReveal();

        TextView totalSquaresLabel = (TextView) findViewById(R.id.totalSquares_textView);
        totalSquaresLabel.setTypeface(GameSettings.fontRegular);

        presenter = new LevelsModePresenter(this, chapter, level);
        // onStart builds the level model and shows the first progress synchronously, so this view
        // must already accept presenter calls here.
        presenter.onStart();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both leaving paths, back and finish, store the current chapter in
        // LevelsMenuState.chapterToShow.
        LevelsMenuState.chapterToShow = chapter;
    }


    @Override
    public void finish() {
        super.finish();
        LevelsMenuState.chapterToShow = chapter;
    }

    public LevelsModeContract.LevelsPresenter getPresenter() {
        return (LevelsModeContract.LevelsPresenter) presenter;
    }

    @Override
    public void showFailed(final ISquareEntity square) {
        // The failed square's view is looked up by the entity's state, and each of the four square
        // views that is not that one fades out.
        final SquareView squareView = squareViewsById.get(square.getState());
        if (square1View != squareView) {
            square1View.fadeOut();
        }

        if (square2View != squareView) {
            square2View.fadeOut();
        }

        if (square3View != squareView) {
            square3View.fadeOut();
        }

        if (square4View != squareView) {
            square4View.fadeOut();
        }



        // Kept in pendingRunnable and run after a 400 ms delay. It first checks that the activity
        // is neither destroyed nor finishing, since the delay can outlast it, then closes pause
        // and shop dialogs. Finally it opens FailedActivity with the square and the chapter
        // background, expecting a result under request code 5331.
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                if(!isDestroyed() && !isFinishing()) {
                    closePauseDialogs();
                    closeShopDialogs();

                    Intent failedIntent = new Intent(LevelsModeGameActivity.this, FailedActivity.class);

                    failedIntent.putExtra("SQUARE_ENTITY", square);
                    failedIntent.putExtra("BACKGROUND_IMAGE", BackgroundResolver.backgroundFor(chapter));

                    ActivityLauncher.with(LevelsModeGameActivity.this).fromView(squareView).startForResult(failedIntent, 5331);

                }
            }
        };
        // A released square view gets no post, so the failed screen is not opened from here.
        if(!squareView.isReleased()) {
            squareView.postDelayed(pendingRunnable, 400);
        }
    }

    @Override
    public void showProgress(int successCount, int totalCount) {
        // With 2 of 4 squares done the label reads 2\4.
        currentSquarezCountsText.setText(successCount + "\\" + totalCount);
        animateLayoutPulse();
    }

    /**
     * Uses the same CHAPTER and level extra keys as startNextLevel, and opens the game through a
     * reveal from cx, cy.
     */
    public static void start(int cx, int cy, BaseActivity activity, int chapter, int level) {
        Intent intent = new Intent(activity, LevelsModeGameActivity.class);
        intent.putExtra("CHAPTER", chapter);
        intent.putExtra("level", level);
        activity.startRevealActivity(cx, cy, intent);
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
        // The pause dialog's power-up skips the level through the presenter's pass-level path.
        getPresenter().onPassLevel();
    }

    @Override
    public void showSuccess(int totalSquares, long completedInMillis) {
        vibrateTriplePulse();

        View targetView = currentSquaresCountsLayout;

        // Converts the counts layout's drawing rect to screen coordinates and takes its center. A
        // view at screen position 100, 500 that is 200 by 80 with no scroll gives 200, 540, which
        // is passed to SuccessDialog.show.
        Rect visibleRect = new Rect();
        int[] location = new int[2];
        targetView.getDrawingRect(visibleRect);
        targetView.getLocationOnScreen(location);
        visibleRect.offset(location[0], location[1]);
        int centerX = visibleRect.left+  targetView.getWidth() /2;
        int centerY = visibleRect.top+ targetView.getHeight()/2;

        SuccessDialog.show(getSupportFragmentManager(), this.chapter, this.level, totalSquares, completedInMillis, centerX, centerY);
    }

    @Override
    public void onGoHome(SuccessDialog successDialog) {
        getPresenter().onHomeClicked();
    }

    @Override
    public void onRetry(SuccessDialog successDialog) {
        getPresenter().onRestart();
    }

    @Override
    public void onNextLevel(SuccessDialog successDialog) {
        getPresenter().onNextLevel();
    }

    @Override
    public void startNextLevel() {

        int nextLevel;
        int nextChapter;

        // At the level given by EntityLimits.levelsInChapter for this chapter, play moves to level 1 of
        // the next chapter. Otherwise it moves to the next level in this chapter.
        if(this.level == EntityLimits.levelsInChapter(this.chapter)) {
            nextChapter = this.chapter + 1;
            nextLevel = 1;
        }
        else {
            nextChapter = this.chapter;
            nextLevel = this.level + 1;
        }



        // Past the last chapter no new activity starts: finishing the last level of chapter
        // chapterCount gives nextChapter chapterCount + 1. finish runs either way, and it also
        // records this chapter for the menu.
        if(nextChapter <= EntityLimits.chapterCount()) {
            Intent intent = new Intent(this, LevelsModeGameActivity.class);
            intent.putExtra("CHAPTER", nextChapter);
            intent.putExtra("level", nextLevel);
            startActivity(intent);
        }

        finish();
    }


    //No more levels
    @Override
    public void showNoMoreLevels() {

        // The Runnable passed here calls finish, which also records this chapter in
        // LevelsMenuState.
        InfoDialog.show(
                LevelsModeGameActivity.this,
                getString(R.string.no_levels_available_title),
                getString(R.string.no_levels_available_content),
                getString(R.string.close),
                null,
                false,
                new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                },
                null
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the failed screen's request code is handled here.
        if (requestCode == 5331) {
            handleWatchAdResult(resultCode, data);
        }
    }

    private void handleWatchAdResult(int resultCode, Intent data) {
        // Nothing happens unless the result is OK and carries data. The flags are checked in a
        // fixed order and the first true one wins, so a result with both RETRY_CLICKED and
        // HOME_CLICKED set only restarts.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean resume   = data.getBooleanExtra("RESUME_AFTER_WATCH_AD",  false);
            boolean retry    = data.getBooleanExtra("RETRY_CLICKED",          false);
            boolean home     = data.getBooleanExtra("HOME_CLICKED",           false);
            boolean passLevel= data.getBooleanExtra("PASS_LEVEL_CLICKED",     false);

            if (resume) {
                getPresenter().onResumeAfterWatchAd();
            } else if (retry) {
                getPresenter().onRestart();
            } else if (home) {
                getPresenter().onHomeClicked();
            } else if (passLevel) {
                getPresenter().onPassLevel();
            }
        }
    }
}
