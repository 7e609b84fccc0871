/*
 * Level-complete dialog. show() packs chapter, level, squares, time and the reveal centre into
 * arguments. onCreateDialog reads them back, fills the texts, wires the four buttons and the back
 * key, and starts the presenter. The presenter calls back into the SuccessView methods here. These
 * update the high-score text, use the hosting GoogleGamesActivity for sign-in and the leaderboard,
 * or play a circular close animation before handing off to the host SuccessNavigator. The exiting
 * flag set by the back key is also read by pushToLeaderboard.
 */
package net.selvovex.squarez.game.gameplay.success.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import net.selvovex.base.BaseDialogFragment;
import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.core.ShareUtils;
import net.selvovex.core.TimeFormat;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.R;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.game.gameplay.success.SuccessContract;
import net.selvovex.squarez.game.gameplay.success.SuccessNavigator;
import net.selvovex.squarez.game.gameplay.success.presenter.SuccessPresenterImpl;
import net.selvovex.squarez.ui.GoogleGamesActivity;
import net.selvovex.vibration.VibrationHelper;

/**
 * The screen shown when a level is completed.
 */
public class SuccessDialog extends BaseDialogFragment implements DialogInterface.OnShowListener, View.OnClickListener, SuccessContract.SuccessView {

    /**
     * Used as the fragment tag in show().
     */
    public static final String TAG = SuccessDialog.class.toString();
    int chapter = 1;
    int level = 1;
    /**
     * Defaults used when the arguments lack a key; the time default is five minutes in
     * milliseconds.
     */
    long completedInMillis = 5 * 1000 * 60;
    /**
     * Stays 0 when there are no arguments; when the key alone is missing it becomes 6.
     */
    int squaresCompleted;
    private TextView titleText;
    private TextView highScoreText;
    private TextView completedInText;
    private TextView squaresEarnedText;
    private TextView squaresEarnedValueText;
    /**
     * Centre of the circular reveal, taken from CX and CY; missing keys give 0.
     */
    private int centerX;
    private int centerY;
    private SuccessContract.SuccessPresenter presenter;

    public SuccessDialog() {
    }

    /**
     * Any Throwable from creating or showing the dialog is logged and swallowed, so the caller
     * sees no error.
     */
    public static void show(FragmentManager fragmentManager, int chapter, int level, int squaresCompleted, long completedInMillis,
                            int centerX, int centerY) {
        try {
            SuccessDialog successDialog = new SuccessDialog();
            Bundle arguments = new Bundle();
            arguments.putInt("CHAPTER", chapter);
            arguments.putInt("LEVEL", level);
            arguments.putInt("SQUARES_COMPLETED", squaresCompleted);
            arguments.putLong("COMPLETED_IN", completedInMillis);
            arguments.putInt("CX", centerX);
            arguments.putInt("CY", centerY);
            successDialog.setArguments(arguments);
            successDialog.show(fragmentManager, TAG);
        } catch (Throwable throwable) {
            Logger.logException(throwable, "showPauseDialog SuccessDialog");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_success;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        titleText = (TextView) dialogView.findViewById(R.id.title_textView);
        titleText.setTypeface(GameSettings.fontBold);
        
        highScoreText = (TextView) dialogView.findViewById(R.id.highScore_textView);
        highScoreText.setTypeface(GameSettings.fontBold);

        completedInText = (TextView) dialogView.findViewById(R.id.completedIn_textView);
        completedInText.setTypeface(GameSettings.fontBold);

        squaresEarnedText = (TextView) dialogView.findViewById(R.id.squaresEarned_textView);
        squaresEarnedText.setTypeface(GameSettings.fontBold);

        squaresEarnedValueText = (TextView) dialogView.findViewById(R.id.squaresEarnedValue_textView);
        squaresEarnedValueText.setTypeface(GameSettings.fontBold);

        // Arguments are applied on every creation, so a recreated dialog keeps its chapter, level,
        // time and texts.
        Bundle arguments = getArguments();
        if (arguments != null) {
            chapter = arguments.getInt("CHAPTER", chapter);
            level = arguments.getInt("LEVEL", level);
            // success_title is formatted with the chapter first and then the level.
            titleText.setText(String.format(getString(R.string.success_title), chapter, level));
            centerX = arguments.getInt("CX");
            centerY = arguments.getInt("CY");
            completedInMillis = arguments.getLong("COMPLETED_IN", completedInMillis);
            String timeFormat = TimeFormat.formatMinutesSeconds(completedInMillis);
            completedInText.setText(String.format(getString(R.string.success_completed_in), timeFormat));
            // A missing SQUARES_COMPLETED falls back to 6, not to the field's current value.
            squaresCompleted = arguments.getInt("SQUARES_COMPLETED", 6);
        }
        // This sits outside the arguments check, so without arguments it shows the field's value,
        // 0.
        squaresEarnedValueText.setText(String.valueOf(squaresCompleted));

        dialogView.findViewById(R.id.home_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.retry_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.next_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.share_fab).setOnClickListener(this);

        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent event) {
                // The exiting check stops a second back press from starting another close
                // animation.
                if (i == KeyEvent.KEYCODE_BACK && !exiting) {
                    exiting = true;
                    animateReveal(dialogView, false, new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    });
                    // Returning true consumes the back key, so the closing animation runs before
                    // getActivity().finish().
                    return true;
                }
                return false;
            }
        });
        // The presenter is created after the arguments are read, so it gets the real chapter and
        // level rather than the defaults of 1.
        presenter = new SuccessPresenterImpl(this, chapter, level);
        // The time is cut to whole seconds before the comparison, e.g. 83456 ms becomes 83000 ms.
        // The displayed and shared time keep the full value.
        presenter.onLevelCompleted(squaresCompleted, (completedInMillis/1000 * 1000));
        // This runs in onCreateDialog, so a recreated dialog counts the action again and reports
        // the completion to the presenter again.
        AdManager.getInstance().countAction();
        return dialog;
    }

    @Override
    public float getDimAmount() {
        return 0;
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // ClickThrottle decides whether the click passes. A rejected click does nothing, not even
        // the vibration.
        if (!ClickThrottle.allowClickAfter(200))
            return;
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }

        switch (v.getId()) {
            case R.id.home_fab:
                presenter.onHomeClicked();
                break;

            case R.id.retry_fab:
                presenter.onRetryClicked();
                break;

            case R.id.next_fab:
                presenter.onNextClicked();
                break;

            case R.id.share_fab:
                presenter.onShareClicked();
                break;
        }
    }

    @Override
    public void closeAndGoHome() {
        // Home and retry play the close animation first. The navigator call runs in onEnd, before
        // the dialog is dismissed.
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                ((SuccessNavigator) SuccessDialog.this.getActivity()).onGoHome(SuccessDialog.this);
            }
        });
    }

    /**
     * This passes straight to the host with no animation and no dismiss here.
     */
    @Override
    public void goToNextLevel() {
        ((SuccessNavigator) getActivity()).onNextLevel(SuccessDialog.this);
    }

    @Override
    public void retryLevelAnimated() {
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                ((SuccessNavigator) SuccessDialog.this.getActivity()).onRetry(SuccessDialog.this);
            }
        });
    }

    private boolean exiting;

    /**
     * show true opens the view from the centre point; show false closes it down to that point,
     * then dismisses the dialog.
     */
    private void animateReveal(final View view, boolean show, final Runnable onEnd) {

        // get the final radius for the clipping circle
        int finalRadius = (int) Math.hypot(view.getWidth(), view.getHeight());

        // create the animator for this view (the start radius is zero)
        if (show) {
            // The opening reveal accelerates over 400 ms and only runs onEnd.
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, finalRadius);
            anim.setInterpolator(new AccelerateInterpolator());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (onEnd != null) {
                        onEnd.run();
                    }
                }
            });
            // make the view visible and start the animation
            view.setVisibility(View.VISIBLE);
            anim.setDuration(400);
            anim.start();
        } else {
            // create the animation (the final radius is zero)
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, finalRadius, 0);
            // The closing animation decelerates over 350 ms, slightly shorter than the opening
            // one.
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onEnd runs before dismiss() and before the view is set invisible, so callbacks
                    // such as getActivity().finish() run while the view is still visible.
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    SuccessDialog.this.dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.setDuration(350);
            anim.start();
        }
    }

    @Override
    public void share() {
        // Shares the full, untruncated time together with a capture of the dialog view.
        String timeFormat = TimeFormat.formatMinutesSeconds(completedInMillis);
        ShareUtils.shareText(getActivity(),
                String.format(
                        getString(R.string.share_success), chapter, level, timeFormat),
                ShareUtils.captureView(dialogView));
    }

    @Override
    public void showHighScore() {
        highScoreText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The ad check runs only once the reveal animation has ended.
        animateReveal(dialogView, true, new Runnable() {
            @Override
            public void run() {
                Logger.logVerbose("onShowDialogInterfaceEnded");
                if (AdManager.getInstance().shouldShowAd()) {
                    AdManager.getInstance().showAd();
                }
            }
        });
    }

    @Override
    public void pushToLeaderboard(ChapterEntity chapterEntity) {
        // Nothing is pushed once the back key has set exiting, when isAdded() is false, or when the
        // host is not a GoogleGamesActivity.
        if (!isAdded() || exiting || !(getActivity() instanceof GoogleGamesActivity)) {
            // The log prints isAdded, whether exiting is still false, and whether the host is a
            // GoogleGamesActivity.
            Logger.logVerbose(isAdded() + " " + (!exiting) + " " + (getActivity() instanceof GoogleGamesActivity));
            return;
        }
        ((GoogleGamesActivity) getActivity()).pushChapterToLeaderboard(chapterEntity);
    }

    /**
     * The host is cast to GoogleGamesActivity without the instanceof check that pushToLeaderboard
     * makes. pushToLeaderboard still checks isAdded and exiting when the sign-in callback runs.
     */
    @Override
    public void signInAndPushToLeaderboard(final ChapterEntity chapterEntity) {
        ((GoogleGamesActivity) getActivity()).signInSilently(new Runnable() {
            @Override
            public void run() {
                pushToLeaderboard(chapterEntity);
            }
        });
    }

    @Override
    public boolean isSignedIn() {
        // Requires the host to be a GoogleGamesActivity, and the same goes for isConnected.
        return ((GoogleGamesActivity) getActivity()).isSignedIn();
    }

    @Override
    public boolean isConnected() {
        return ((GoogleGamesActivity) getActivity()).isConnected();
    }

    @Override
    public void showLevelUnlocked(int nextLevel) {
        // The high-score text view is reused for the unlocked message, replacing its text before
        // it is shown.
        highScoreText.setText(getString(R.string.level_unlocked, nextLevel));
        highScoreText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLevelUnlockedNotice(int nextLevel) {
        // Same text and visibility change as showLevelUnlocked; only the presenter's choice of
        // when to call it differs.
        highScoreText.setText(getString(R.string.level_unlocked, nextLevel));
        highScoreText.setVisibility(View.VISIBLE);
    }
}
