/*
 * Shows the pause and time-up screen as a dialog fragment. A static show call packs display texts,
 * flags, chapter, level and the reveal centre into arguments. onCreateDialog reads them back,
 * binds the views, picks the normal or time-up variant and creates a PausePresenter, which gets
 * this dialog as its PauseView. Button clicks and billing events go to the presenter, and each
 * hide method runs a circular hide animation, reports the outcome to a host PauseListener, then
 * dismisses. Cancel and the back key skip the presenter and choose resume or end from the two
 * flags.
 */
package net.selvovex.squarez.game.gameplay.pause.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import net.selvovex.base.BaseDialogFragment;
import net.selvovex.transition.TransitionPreparer;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.core.ShareUtils;
import net.selvovex.squarez.R;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.game.gameplay.pause.PauseContract;
import net.selvovex.squarez.game.gameplay.pause.PauseListener;
import net.selvovex.squarez.game.gameplay.pause.presenter.PausePresenter;
import net.selvovex.squarez.game.gameplay.base.view.GameBaseActivity;
import net.selvovex.squarez.billing.contract.BillingEvents;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.squarez.ui.InfoDialog;
import net.selvovex.vibration.VibrationHelper;

/**
 * Also takes billing events, so the available count and the presenter can react while the dialog
 * is open.
 */
public class PauseDialog extends BaseDialogFragment implements  DialogInterface.OnShowListener, View.OnClickListener, BillingEvents, PauseContract.PauseView {

    /**
     * Class.toString() adds a "class " prefix, so the tag is "class " followed by the fully
     * qualified name.
     */
    public static final String TAG = PauseDialog.class.toString();
    /**
     * All views are bound in onCreateDialog and are null before it runs, so no PauseView method
     * may be called earlier.
     */
    private TextView titleView;
    private TextView secondsLeftView;
    private TextView squaresCompletedValueView;
    private TextView squaresCompletedTextView;
    private TextView squaresAvailableValueView;
    private TextView squaresAvailableTextView;
    private TextView squaresLimitView;
    private TextView levelView;

    /**
     * The centre of the circular reveal, in the dialog view's own coordinates. The show and hide
     * animations both start from this point.
     */
    private int revealCx;
    private int revealCy;

    private PauseContract.PauseActions presenter;
    /**
     * Only the back-key handler sets this. Other close paths neither check nor set it.
     */
    private boolean dismissing;

    /**
     * Together these choose the screen variant and the close outcome. Cancel or back resumes the
     * game only when both are false.
     */
    private boolean timeIsUp;
    private boolean infinityMode;

    /**
     * Missing arguments leave 1 here. A value of 0 in either one switches the level label to
     * infinity mode.
     */
    private int chapter, level;

    /**
     * The buy prompt after the reveal needs both to be non-null. The two shorter show overloads
     * always pass null, so only this full overload can trigger it.
     */
    private String notEnoughStarsTitle = null;
    private String notEnoughStarsContent= null;


    /**
     * Pause from normal play: the time is not up and infinity mode is off.
     */
    public static void show(FragmentManager fm, String secondsLeft, String squaresCompleted, String squaresAvailable, int chapter, int level, int cx, int cy){
        show(fm, secondsLeft, squaresCompleted, squaresAvailable, null, null, chapter, level, false, false, cx, cy);
    }

    /**
     * Time-up screen: seconds left is always "0" and timeIsUp is true.
     */
    public static void show(FragmentManager fm, String squaresCompleted, String squaresAvailable, int chapter, int level, boolean infinityMode, int cx, int cy){
        show(fm, "0", squaresCompleted, squaresAvailable, null, null, chapter, level, true, infinityMode, cx, cy);
    }

    /**
     * Writes every value into the arguments bundle under fixed keys that onCreateDialog reads
     * back, so the key strings in both places must stay in step. The dialog is added under TAG.
     */
    public static void show(FragmentManager fm, String secondsLeft, String squaresCompleted, String squaresAvailable, String notEnoughStarsTitle, String notEnoughStarsContent, int chapter, int level, boolean timeIsUp, boolean infinityMode, int cx, int cy){
        // Any failure while building or showing the dialog is only logged, and no dialog appears.
        try {
            Logger.logVerbose("showPauseDialog");
            PauseDialog dialog = new PauseDialog();
            Bundle data = new Bundle();
            data.putString("SECONDS_LEFT", secondsLeft);
            data.putString("SQUARES_COMPLETED", squaresCompleted);
            data.putString("SQUARES_AVAILABLE", squaresAvailable);
            data.putString("NOT_ENOUGH_STARS_TITLE", notEnoughStarsTitle);
            data.putString("NOT_ENOUGH_STARS_CONTENT", notEnoughStarsContent);
            data.putBoolean("IS_TIME_IS_UP", timeIsUp);
            data.putBoolean("IS_INFINITY_MODE", infinityMode);
            data.putInt("CX", cx);
            data.putInt("CY", cy);
            data.putInt("CHAPTER", chapter);
            data.putInt("LEVEL", level);
            dialog.setArguments(data);
            // show commits a fragment transaction, which throws if the host has already saved its
            // state; the catch only logs that case.
            dialog.show(fm, TAG);
        }catch (Throwable e) {
            Logger.logException(e, "showDialog() PauseDialogFragmentView");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pause;
    }

    /**
     * Binds views, applies the arguments, sets up the time-up variant, installs the show and key
     * listeners and finally starts the presenter. Each step reads fields that an earlier step
     * sets.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // dialogView is read straight after super.onCreateDialog, so it must be set there.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Each id must exist in dialog_pause. findViewById returns null for an id it cannot find,
        // and the setTypeface call on the next line then throws.
        titleView = (TextView)dialogView.findViewById(R.id.title_textView);
        titleView.setTypeface(GameSettings.fontBold);
        secondsLeftView = (TextView)dialogView.findViewById(R.id.secondsLeft_textView);
        secondsLeftView.setTypeface(GameSettings.fontBold);
        squaresCompletedValueView = (TextView)dialogView.findViewById(R.id.squaresCompletedValue_textView);
        squaresCompletedValueView.setTypeface(GameSettings.fontBold);
        squaresCompletedTextView = (TextView)dialogView.findViewById(R.id.squaresCompletedText_textView);
        squaresCompletedTextView.setTypeface(GameSettings.fontBold);
        squaresAvailableValueView = (TextView)dialogView.findViewById(R.id.squaresAvailableValue_textView);
        squaresAvailableValueView.setTypeface(GameSettings.fontBold);
        squaresAvailableTextView = (TextView)dialogView.findViewById(R.id.squaresAvailableText_textView);
        squaresAvailableTextView.setTypeface(GameSettings.fontBold);
        // The limit value lives in the layout's textView2. setSquaresLimit writes into it.
        squaresLimitView = (TextView)dialogView.findViewById(R.id.textView2);
        squaresLimitView.setTypeface(GameSettings.fontBold);
        levelView = (TextView)dialogView.findViewById(R.id.level_textView);
        levelView.setTypeface(GameSettings.fontBold);

        // Arguments are read on every creation, so a recreated dialog keeps its flags, chapter,
        // level, reveal centre and texts.
        Bundle data = getArguments();

        // With no arguments at all, the texts keep their layout values, both flags stay false and
        // chapter and level stay 0, which gives the infinity-mode label below.
        if (data != null) {

            String secondsLeft = data.getString("SECONDS_LEFT", "");
            // "1" uses the singular string. Anything else, including a missing value (empty),
            // goes through the plural format.
            if("1".equals(secondsLeft)) {
                secondsLeftView.setText(R.string.pause_second_left);
            } else {
                secondsLeftView.setText(String.format(getString(R.string.pause_seconds_left), secondsLeft));
            }

            // The Java literal "N\\A" displays as N\A when the value is missing.
            String squaresCompleted = data.getString("SQUARES_COMPLETED", "N\\A");
            squaresCompletedValueView.setText(squaresCompleted);

            String squaresAvailable = data.getString("SQUARES_AVAILABLE", "N\\A");
            squaresAvailableValueView.setText(squaresAvailable);

            // getInt returns 0 for a missing key, so a missing centre makes the reveal start at
            // the view's top-left corner.
            revealCx = data.getInt("CX");
            revealCy = data.getInt("CY");

            notEnoughStarsTitle = data.getString("NOT_ENOUGH_STARS_TITLE", null);
            notEnoughStarsContent = data.getString("NOT_ENOUGH_STARS_CONTENT", null);

            timeIsUp= data.getBoolean("IS_TIME_IS_UP", false);
            infinityMode = data.getBoolean("IS_INFINITY_MODE", false);
            chapter = data.getInt( "CHAPTER", 1);
            level = data.getInt( "LEVEL", 1);
        }

        // All five controls share this fragment's onClick, which dispatches on the view id.
        dialogView.findViewById(R.id.home_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.resume_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.shop_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.restart_fab).setOnClickListener(this);
        dialogView.findViewById(R.id.powerUpCompleLevel_cardView).setOnClickListener(this);
        // This may be replaced by the infinity-mode label further down.
        levelView.setText(getString(R.string.success_title, chapter, level));


        if(timeIsUp) {
            // Ad actions are counted only on the time-up screen.
            AdManager.getInstance().countAction();

            // In infinity mode the power-up card is hidden and the resume button becomes a share
            // button; onClick sends it to onShare.
            if (infinityMode) {
                ((View)dialogView.findViewById(R.id.powerUpCompleLevel_cardView)).setVisibility(View.GONE);
                ((View)dialogView.findViewById(R.id.resume_fab)).setVisibility(View.VISIBLE);
                ((FloatingActionButton)dialogView.findViewById(R.id.resume_fab)).setImageResource(R.drawable.ic_share_white_24dp);
                titleView.setText(getString(R.string.pause_game_paused));
            } else {
                ((View)dialogView.findViewById(R.id.powerUpCompleLevel_cardView)).setVisibility(View.VISIBLE);
                ((View)dialogView.findViewById(R.id.resume_fab)).setVisibility(View.INVISIBLE);
            }

            // This applies to both branches, so in infinity mode it replaces the paused title set
            // just above.
            titleView.setText(getString(R.string.time_is_up));

            // This can only happen on the time-up screen, after countAction has run for this
            // showing.
            if(AdManager.getInstance().shouldShowAd()) {
                AdManager.getInstance().showAd();
            }
        }

        // A chapter or level of 0 is treated as infinity mode for the label.
        if(infinityMode || chapter == 0 || level == 0) {
            levelView.setText(getString(R.string.main_infinity_mode));
        }

        // onShow starts the reveal animation, so it only runs once the dialog is actually on
        // screen.
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // The dismissing flag stops repeated back presses from starting a second hide
                    // animation.
                    if ((keyCode ==  android.view.KeyEvent.KEYCODE_BACK) && !dismissing)
                    {
                        // Vibration is done here as well as in onClick, because the back press
                        // never reaches onClick.
                        dismissing = true;
                        if(GameSettings.isVibrationEnabled()) {
                            VibrationHelper.vibrateShort();
                        }
                        animateReveal(dialogView, false, new Runnable() {
                            @Override
                            public void run() {
                                if(getActivity() instanceof  PauseListener) {
                                    // The same rule as onCancel: resume only from a normal pause,
                                    // otherwise end the game.
                                    if (!timeIsUp && !infinityMode) {
                                        ((PauseListener) getActivity()).onResumeGame(PauseDialog.this);
                                    } else {
                                        ((PauseListener) getActivity()).onEndGame(PauseDialog.this);
                                    }
                                }
                            }
                        });

                        // Consuming the back key keeps the dialog's default cancel handling from
                        // also firing onCancel.
                        return true;
                    }
                    // Other keys, and back presses after dismissing is set, return false and go to
                    // the dialog's own key handling.
                    return false;
                }
            });
        // The presenter is created last because start() writes to squaresLimitView, which is
        // looked up above.
        this.presenter = new PausePresenter(this);
        this.presenter.start();
        return dialog;
    }

    @Override
    public float getDimAmount()
    {
        return 0;
    }

    @Override
    public boolean isDialogCancelable() {
        // The dialog can be cancelled, which makes onCancel reachable. The key listener still sees
        // the back key first.
        return true;
    }


    /**
     * Only forwards each control to the presenter. The dialog's own fields are not changed here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.shop_fab:
                presenter.onShop();
                break;
            case R.id.home_fab:
                presenter.onHome();
                break;
            case R.id.resume_fab:
                // On the infinity time-up screen this button shows the share icon, so it shares
                // instead of resuming.
                if(infinityMode && timeIsUp) {
                    presenter.onShare();
                } else {
                    presenter.onResume();
                }
                break;
            case R.id.restart_fab:
                presenter.onRestart();
                break;
            case R.id.powerUpCompleLevel_cardView:
                presenter.onPowerUp();
                break;
        }
        // Vibration runs for every click, including ids that match no case.
        if(GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }
    }

    @Override
    public void hideAndEnd() {
        // The listener is called after the hide animation and before dismiss(). It is called only
        // if the host implements PauseListener.
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                if(getActivity() instanceof  PauseListener) {
                    ((PauseListener) getActivity()).onEndGame(PauseDialog.this);
                }
            }
        });
    }

    @Override
    public void hideAndResume() {
        // Same pattern as hideAndEnd, except the host is told to resume the game.
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                if(getActivity() instanceof  PauseListener) {
                    ((PauseListener) getActivity()).onResumeGame(PauseDialog.this);
                }
            }
        });
    }

    @Override
    public void hideAndRestart() {
        // Same pattern as hideAndEnd, except the host is told to restart.
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                if(getActivity() instanceof  PauseListener) {
                    ((PauseListener) getActivity()).onRestart(PauseDialog.this);
                }
            }
        });
    }

    @Override
    public void showShopDialog()
    {
        // The shop dialog opens on the host's support fragment manager, so getActivity must be
        // non-null when this runs.
        final ShopDialog shopFragment = new ShopDialog();
        // The transition is prepared from the shop button and its icon bitmap before the shop
        // fragment is shown.
        TransitionPreparer.create(getActivity()).setBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_shop)).setView(dialogView.findViewById(R.id.shop_fab)).prepare(shopFragment);
        shopFragment.show(getActivity().getSupportFragmentManager(), "ShopDialog");
    }

    @Override
    public void showFailedShare() {
        // The share text uses the completed-squares value as displayed, along with a capture of
        // the card view.
        ShareUtils.shareImage(getActivity(), getString(R.string.failed_share, squaresCompletedValueView.getText().toString()), ShareUtils.captureView(dialogView.findViewById(R.id.card_view)));
    }

    /**
     * Reached when the cancelable dialog is cancelled without going through the back-key handler.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof PauseListener) {
            if (!timeIsUp && !infinityMode) {
                ((PauseListener) getActivity()).onResumeGame(this);
            } else {
                ((PauseListener) getActivity()).onEndGame(this);
            }
        }
    }

    /**
     * showOrHide true reveals the view; false hides it, then runs OnFinished and dismisses. If
     * anything throws here, it is only logged. On the hide path this means OnFinished never runs
     * and the dialog stays open.
     */
    private void animateReveal(final View view, boolean showOrHide, final Runnable OnFinished) {
        try {
            // A radius of 0 is the collapsed circle. It is the start of the show animation and the
            // end of the hide animation.
            int startRadius = 0;
            // The diagonal is the farthest any point in the view can be from a corner, so the
            // circle covers the view from any centre. For example, 300x400 gives 500.
            int endRadius = (int) Math.hypot(view.getWidth(), view.getHeight());
            // Show takes 400 ms and accelerates. Hide takes 350 ms and decelerates.
            if (showOrHide) {
                Animator anim = ViewAnimationUtils.createCircularReveal(view, revealCx, revealCy, startRadius, endRadius);
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        // The buy prompt appears only after the reveal finishes, and only when
                        // both not-enough-stars strings were passed.
                        if(notEnoughStarsTitle != null && notEnoughStarsContent != null) {
                            showBuyDialog();
                        }
                    }
                });
                anim.setInterpolator(new AccelerateInterpolator());
                // The view is made visible before start so the growing circle has content to
                // uncover.
                view.setVisibility(View.VISIBLE);
                anim.setDuration(400L);
                anim.start();
            } else {
                // Swapping the radii shrinks the circle from the full diagonal down to 0.
                Animator anim = ViewAnimationUtils.createCircularReveal(view, revealCx, revealCy, endRadius, startRadius);
                anim.setInterpolator(new DecelerateInterpolator());
                anim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if(OnFinished != null) {
                            // The callback runs before dismiss(), while the fragment is still
                            // attached, so getActivity() in it still returns the host.
                            OnFinished.run();
                        }
                        PauseDialog.this.dismiss();
                        view.setVisibility(View.INVISIBLE);
                    }
                });
                anim.setDuration(350L);
                anim.start();
            }
        }catch(Throwable e) {
            Logger.logException(e, "revealShow PauseDialogFragmentView");
        }
    }

    private void showBuyDialog()
    {
        // Buy opens the shop through the presenter; Close has no action.
        InfoDialog.show((AppCompatActivity) getActivity(), notEnoughStarsTitle, notEnoughStarsContent, getString(R.string.button_buy), getString(R.string.close), true, new Runnable() {
            @Override
            public void run() {
                presenter.onShop();
            }
        }, null);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The reveal starts only once the dialog is shown, when the view has its final size.
        animateReveal(dialogView, true, null);
    }

    @Override
    public void setSquaresAvailable(final int squares) {
        Logger.logVerbose("setSquaresAvailable: "+squares);
        // The host activity must be a GameBaseActivity, because the cast below fails otherwise.
        // The same number also becomes the game screen's squares total.
        squaresAvailableValueView.setText(String.valueOf(squares));
        ((GameBaseActivity)getActivity()).setTotalSquares(squares);
    }

    /**
     * When billing becomes ready, the presenter reloads the available count while the dialog stays
     * open.
     */
    @Override
    public void onBillingReady() {
        presenter.refreshSquaresAvailable();
    }

    @Override
    public void onBillingError() {
        // The presenter does nothing on a billing error.
        presenter.onDismiss();
    }

    @Override
    public void setSquaresLimit(int limit) {
        squaresLimitView.setText(String.valueOf(limit));
    }

    @Override
    public void hideAndPowerUp() {
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                if(getActivity() instanceof  PauseListener) {
                    ((PauseListener) getActivity()).onPowerUp(PauseDialog.this);
                }
            }
        });
    }

    /**
     * Dismisses immediately, with no hide animation and no PauseListener call. Allowing state loss
     * lets this run even after the host has saved its state.
     */
    public void close() {
        dismissAllowingStateLoss();
    }

    /**
     * required fills the placeholder in the not-enough-squares message. Buy opens the shop through
     * the presenter, as showBuyDialog does.
     */
    @Override
    public void showNotEnoughSquares(int required) {
        InfoDialog.show((AppCompatActivity) getActivity(), getString(R.string.not_enough_squares), getString(R.string.not_need_squares_complete_level, required), getString(R.string.button_buy), getString(R.string.close), true, new Runnable() {
            @Override
            public void run() {
                presenter.onShop();
            }
        }, null);
    }
}
