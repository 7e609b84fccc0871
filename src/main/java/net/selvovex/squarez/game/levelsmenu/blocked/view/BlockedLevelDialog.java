/*
 * A dialog fragment that offers to unlock a locked level and acts as the view for
 * BlockedLevelPresenter. show() packs the chapter, level and a touch point into arguments.
 * onCreateDialog binds the views, reads the arguments back, wires clicks and builds the presenter,
 * which fills in the cost at once. When the window appears, the content opens with a circular
 * reveal from the touch point. Back, the buttons, a successful unlock and the shop all run the
 * reverse animation, which dismisses the fragment when it ends. Billing callbacks are forwarded to
 * the presenter.
 */
package net.selvovex.squarez.game.levelsmenu.blocked.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.TextView;

import net.selvovex.base.BaseDialogFragment;
import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.R;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.game.levelsmenu.unlock.LevelsMenuUnlockContract;
import net.selvovex.squarez.game.levelsmenu.blocked.presenter.BlockedLevelPresenter;
import net.selvovex.squarez.game.levelsmenu.view.LevelsMenuActivity;
import net.selvovex.squarez.ui.InfoDialog;
import net.selvovex.vibration.VibrationHelper;

public class BlockedLevelDialog extends BaseDialogFragment implements DialogInterface.OnShowListener, View.OnClickListener, BillingEvents, LevelsMenuUnlockContract.BlockedLevelViewContract {

    /**
     * Class.toString gives "class " plus the full name, and this value is the fragment manager tag
     * used in show().
     */
    public static final String TAG = BlockedLevelDialog.class.toString();
    private TextView titleView, descriptionView, squaresView;
    private Button positiveButton, negativeButton;

    private View cardView, powerUpCardView;
    /**
     * Centre of the circular reveal and hide, in the dialog view's coordinates, taken from the
     * CX/CY arguments; both stay 0 when no arguments are set.
     */
    private int revealX;
    private int revealY;

    /**
     * Defaults used when the arguments lack CHAPTER or LEVEL; the presenter reads them through
     * getChapter and getLevel for the unlock request.
     */
    private int chapter = 1;
    private int level = 1;

    /**
     * Set by dismissAnimated; once true, the key listener stops handling back presses itself.
     */
    private boolean dismissing;

    /**
     * Stays null until onCreateDialog creates it.
     */
    private LevelsMenuUnlockContract.BlockedLevelPresenterContract presenter;

    /**
     * The keys written here must match those read in onCreateDialog. For example, show(activity,
     * 2, 7, 120, 300) targets chapter 2, level 7, and opens and closes around (120, 300).
     */
    public static void show(AppCompatActivity activity, int chapterNumber, int levelNumber, int cX, int cY) {
        BlockedLevelDialog dialog = new BlockedLevelDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("CHAPTER", chapterNumber);
        bundle.putInt("LEVEL", levelNumber);
        bundle.putInt("CX", cX);
        bundle.putInt("CY", cY);
        dialog.setArguments(bundle);
        dialog.show(activity.getSupportFragmentManager(), TAG);
    }


    @Override
    public int getLayoutId() {
        return R.layout.dialog_blocked_level;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every lookup below uses dialogView, so it must already be set when super.onCreateDialog
        // returns.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        titleView = (TextView) dialogView.findViewById(R.id.title_textView);
        titleView.setTypeface(GameSettings.fontBold);

        descriptionView = (TextView) dialogView.findViewById(R.id.description_textView);
        descriptionView.setTypeface(GameSettings.fontBold);

        positiveButton = (Button) dialogView.findViewById(R.id.positiveButton);
        positiveButton.setTypeface(GameSettings.fontBold);

        negativeButton = (Button) dialogView.findViewById(R.id.negativeButton);
        negativeButton.setTypeface(GameSettings.fontBold);

        ((TextView)dialogView.findViewById(R.id.textView1)).setTypeface(GameSettings.fontRegular);

        squaresView = (TextView) dialogView.findViewById(R.id.textView2);
        squaresView.setTypeface(GameSettings.fontBold);

        // Arguments are read on every creation, so a restored dialog keeps its chapter, level and
        // reveal centre.
        Bundle args = getArguments();
        if (args != null) {
            chapter = args.getInt("CHAPTER", chapter);
            level = args.getInt("LEVEL", level);
            revealX = args.getInt("CX");
            revealY = args.getInt("CY");
        }

        // Both buttons, the power-up card and the shop callbacks all go through onClick and its
        // throttle.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        powerUpCardView = dialogView.findViewById(R.id.powerUpUnlockLevel_cardView);
        powerUpCardView.setOnClickListener(this);

        cardView = dialogView.findViewById(R.id.card_view);

        // onShow starts the reveal, so the opening animation runs only once the window is on
        // screen.
        dialog.setOnShowListener(this);

        // Back is consumed and turned into the animated hide. onKey fires for both the down and
        // the up event of one press, and the dismissing flag makes sure only the first one starts
        // a hide; later events return false and go to the default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                boolean stopPropagation = false;
                if (i == KeyEvent.KEYCODE_BACK && !dismissing) {
                    dismissAnimated();
                    stopPropagation = true;
                }
                return stopPropagation;
            }
        });

        // The presenter is created after every view is bound, because show() at once calls
        // showSquaresNeeded and setSquaresAvailable on this view.
        presenter = new BlockedLevelPresenter(this);
        presenter.show();

        return dialog;
    }

    @Override
    public void dismissAnimated() {
        // The flag is set before the animation so a back press during the hide is not turned into
        // a second hide. The empty Runnable means nothing extra happens before the fragment is
        // dismissed.
        dismissing = true;
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onUnlocked() {
        // Only a LevelsMenuActivity host gets its chapters refreshed; with any other host, nothing
        // happens.
        if (getActivity() instanceof LevelsMenuActivity) {
            ((LevelsMenuActivity)getActivity()).refreshChapters();
        }
    }

    @Override
    public void showSquaresNeeded(int squaresNeeded) {
        // For example, a cost of 5 shows "5" in the counter and is passed as the format argument
        // of the description string.
        squaresView.setText(String.valueOf(squaresNeeded));
        descriptionView.setText(getString(R.string.blocked_description, squaresNeeded));
    }

    @Override
    public int getChapter() {
        return chapter;
    }

    @Override
    public int getLevel() {
        return level;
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
    public void onClick(View view) {
        // Nothing happens, not even the vibration, unless ClickThrottle.allowClickAfter(200)
        // returns true.
        if (ClickThrottle.allowClickAfter(200)) {

            if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();

            // Both buttons ask the presenter to close, the power-up card asks it to unlock, and
            // ids without a case are ignored.
            switch (view.getId()) {
                case R.id.negativeButton:
                    presenter.onCloseClicked();
                    break;
                case R.id.positiveButton:
                    presenter.onCloseClicked();
                    break;
                case R.id.powerUpUnlockLevel_cardView:
                    presenter.onUnlockClicked();
                    break;
                case R.id.shop_cardView:
                    presenter.onShopClicked();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void closeAndOpenShop() {
        // This runs its own throttle check, separate from the one in onClick.
        if (ClickThrottle.allowClickAfter(200)) {
            animateReveal(dialogView, false, new Runnable() {
                @Override
                public void run() {
                    // The shop opens only after the hide animation ends, and only
                    // when the host is a LevelsMenuActivity.
                    if (getActivity() instanceof LevelsMenuActivity) {
                        ((LevelsMenuActivity)getActivity()).showShop();
                    }
                }
            });
        }
    }

    @Override
    public void showNotEnoughSquaresDialog(int squaresNeeded) {
        // The cast requires the host activity to be an AppCompatActivity. The buy button takes the same path as the
        // shop card.
        InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.not_enough_squares),
                getString(R.string.not_need_squares_complete_level, squaresNeeded),
                getString(R.string.button_buy),
                getString(R.string.close), true, new Runnable() {
                    @Override
                    public void run() {
                        presenter.onShopClicked();
                    }
                }, null);
    }

    @Override
    public void setSquaresAvailable(int squares) {
        // The available count is only logged and never written to a view.
        Logger.logVerbose("setSquaresAvailable: "+squares);
    }

    @Override
    public void onBillingReady() {
        // Once billing is ready, the presenter reads the stars again, so setSquaresAvailable gets
        // the current count.
        presenter.refreshSquares();
    }

    @Override
    public void onBillingError() {

        presenter.onPause();

    }


    /**
     * Runs a circular reveal (or hide) of the given view around the touch point.
     * When hiding, the dialog is closed at the end and {@code onComplete} is run first.
     */
    private void animateReveal(final View view, boolean reveal, final Runnable onComplete) {
        // Any Throwable, such as createCircularReveal on a view that is not attached, is logged
        // and swallowed; the animation, and for a hide the dismiss, are then skipped.
        try {

            // The view's diagonal is a radius that covers the whole view from any centre inside
            // it; for example, a 300 by 400 view gives 500.
            int maxRadius = (int) Math.hypot(view.getWidth(), view.getHeight());

            if (reveal) {

                Animator revealAnimator = ViewAnimationUtils.
                        createCircularReveal(view, revealX, revealY, 0, maxRadius);

                revealAnimator.setInterpolator(new AccelerateInterpolator());

                // Visibility is set just before the animator starts, so the clipped circle is the
                // first thing that appears.
                view.setVisibility(View.VISIBLE);

                revealAnimator.setDuration(400);
                revealAnimator.start();

                // Both cards fade in over 400 ms after a 50 ms delay, roughly in step with the 400
                // ms reveal.
                cardView.setAlpha(0f);
                cardView.setVisibility(View.VISIBLE);
                cardView.animate()
                        .alpha(1f)
                        .setStartDelay(50L)
                        .setDuration(400L)
                        .start();

                powerUpCardView.setAlpha(0f);
                powerUpCardView.setVisibility(View.VISIBLE);
                powerUpCardView.animate()
                        .alpha(1f)
                        .setStartDelay(50L)
                        .setDuration(400L)
                        .start();
            } else {

                // This is the same circle run backwards, shrinking from maxRadius to 0 around the
                // same centre.
                Animator anim = ViewAnimationUtils.createCircularReveal(
                        view, revealX, revealY, maxRadius, 0f);

                anim.setInterpolator(new DecelerateInterpolator());

                // onComplete runs before the dismiss, so the closeAndOpenShop callback can still
                // reach the host through getActivity().
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (onComplete != null) onComplete.run();

                        // The dismiss is allowed to lose state because the animation may end after
                        // the host has saved its state, when a plain dismiss would throw.
                        dismissAllowingStateLoss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                // The circle starts shrinking 100 ms in and finishes at 450 ms, while the cards
                // fade out over the first 350 ms.
                anim.setStartDelay(100L);
                anim.setDuration(350);
                anim.start();

                // The cards are reset to fully shown and visible so the fade always starts from
                // alpha 1.
                cardView.setAlpha(1f);
                cardView.setVisibility(View.VISIBLE);
                cardView.animate()
                        .alpha(0f)
                        .setDuration(350L)
                        .start();

                powerUpCardView.setAlpha(1f);
                powerUpCardView.setVisibility(View.VISIBLE);
                powerUpCardView.animate()
                        .alpha(0f)
                        .setDuration(350L)
                        .start();
            }
        } catch (Throwable e) {
            Logger.logException(e, "revealShow BloackedLevelDialog");
        }
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Passing null means nothing extra runs after the opening animation.
        animateReveal(dialogView, true, null);
    }

}
