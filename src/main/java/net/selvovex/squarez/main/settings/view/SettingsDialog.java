/*
 * Shows the settings as a dialog fragment that grows out of a caller-supplied point with a
 * circular reveal and shrinks back into it before dismissing. show() stores the point in the
 * arguments. onCreateDialog binds and styles the rows, reads the point, wires the click and key
 * listeners, and then builds the presenter and loads all values. Row clicks go to the presenter,
 * which calls back into the show* methods to set the text. Sign-in calls are forwarded to the
 * hosting activity when it is a GoogleGamesActivity, and the back key and the close row both go
 * through close().
 */
package net.selvovex.squarez.main.settings.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import net.selvovex.base.BaseDialogFragment;
import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;
import net.selvovex.squarez.main.settings.SettingsContract;
import net.selvovex.squarez.main.settings.presenter.SettingsPresenter;
import net.selvovex.squarez.ui.GoogleGamesActivity;
import net.selvovex.vibration.VibrationHelper;

public class SettingsDialog extends BaseDialogFragment implements DialogInterface.OnShowListener,
        View.OnClickListener, SettingsContract.SettingsViewContract {

    /**
     * Fragment tag used by show(); Class.toString gives the word "class" followed by the fully
     * qualified name.
     */
    public static final String TAG = SettingsDialog.class.toString();

    /**
     * Argument keys for the reveal center, written by show() and read back in onCreateDialog.
     */
    private static final String KEY_REVEAL_CX = "CX";
    private static final String KEY_REVEAL_CY = "CY";

    private TextView titleView, colorBlindTitleView, colorBlindValueView,
            vibrationTitleView, vibrationValueView, musicTitleView, musicValueView,
            soundTitleView, soundValueView, googleSignInTitleView, googleSignInValueView,
            gameDifficultyTitleView, gameDifficultyValueView;

    private SettingsContract.SettingsPresenterContract presenter;

    /**
     * Set by close() and never cleared. While it is set, the back-key handler returns false, so a
     * further back press during the shrink animation falls through to the dialog's default
     * handling.
     */
    private boolean isClosing;
    /**
     * Center of the reveal in the coordinates the caller passed; MainActivity passes on-screen
     * coordinates of the tapped icon.
     */
    private int revealX;
    private int revealY;

    /**
     * The center point goes into the arguments Bundle before show(), because that Bundle is where
     * onCreateDialog reads it.
     */
    public static void show(FragmentManager fragmentManager, int cx, int cy) {
        SettingsDialog df = new SettingsDialog();
        Bundle args = new Bundle();
        args.putInt(KEY_REVEAL_CX, cx);
        args.putInt(KEY_REVEAL_CY, cy);
        df.setArguments(args);
        df.show(fragmentManager, TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Every lookup below goes through dialogView, so the lookups come after the base call.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        titleView = dialogView.findViewById(R.id.title_textView);
        titleView.setTypeface(GameSettings.fontBold);

        colorBlindTitleView = dialogView.findViewById(R.id.colorBlindTitle_textView);
        colorBlindTitleView.setTypeface(GameSettings.fontBold);
        colorBlindValueView = dialogView.findViewById(R.id.colorBlindValue_textView);
        colorBlindValueView.setTypeface(GameSettings.fontBold);

        googleSignInTitleView = dialogView.findViewById(R.id.googleSignInTitle_textView);
        googleSignInTitleView.setTypeface(GameSettings.fontBold);
        googleSignInValueView = dialogView.findViewById(R.id.googleSignInValue_textView);
        googleSignInValueView.setTypeface(GameSettings.fontBold);

        vibrationTitleView = dialogView.findViewById(R.id.vibrationTitle_textView);
        vibrationTitleView.setTypeface(GameSettings.fontBold);
        vibrationValueView = dialogView.findViewById(R.id.vibrationValue_textView);
        vibrationValueView.setTypeface(GameSettings.fontBold);

        musicTitleView = dialogView.findViewById(R.id.musicTitle_textView);
        musicTitleView.setTypeface(GameSettings.fontBold);
        musicValueView = dialogView.findViewById(R.id.musicValue_textView);
        musicValueView.setTypeface(GameSettings.fontBold);

        soundTitleView = dialogView.findViewById(R.id.soundTitle_textView);
        soundTitleView.setTypeface(GameSettings.fontBold);
        soundValueView = dialogView.findViewById(R.id.soundValue_textView);
        soundValueView.setTypeface(GameSettings.fontBold);

        gameDifficultyTitleView = dialogView.findViewById(R.id.gameDifficulty_textView);
        gameDifficultyTitleView.setTypeface(GameSettings.fontBold);
        gameDifficultyValueView = dialogView.findViewById(R.id.gameDifficultyValue_textView);
        gameDifficultyValueView.setTypeface(GameSettings.fontBold);

        // Arguments are read only on a fresh creation. When the dialog is restored from saved
        // state, revealX and revealY keep their default 0, so the reveal is centered at (0, 0).
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                revealX = args.getInt(KEY_REVEAL_CX);
                revealY = args.getInt(KEY_REVEAL_CY);
            }
        }

        // All seven rows share this fragment as their listener, and onClick tells them apart by
        // view id.
        dialogView.findViewById(R.id.colorBlind_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.googleSignIn_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.close_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.music_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.sound_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.vibration_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.gameDifficulty_layout).setOnClickListener(this);
        // The opening reveal starts from onShow, once the dialog is shown, rather than here.
        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean isBackPressed = false;
                // Back closes the dialog with the reveal animation, unless it is already closing
                if (keyCode == KeyEvent.KEYCODE_BACK && !isClosing) {
                    if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                    close();
                    isBackPressed = true;
                }
                return isBackPressed;
            }
        });

        // The sign-in row text comes straight from the activity and is not part of the presenter's
        // loadSettings.
        updateGoogleSignInValue();

        // The presenter is created only after every value view is bound, because loadSettings writes
        // into them at once.
        presenter = new SettingsPresenter(this);
        presenter.loadSettings();

        return dialog;
    }

    /**
     * The text is left unchanged when the host is not a GoogleGamesActivity.
     */
    public void updateGoogleSignInValue() {
        if (getActivity() instanceof GoogleGamesActivity) {
            if(((GoogleGamesActivity)getActivity()).isSignedIn()) {
                googleSignInValueView.setText(R.string.settings_google_signed_in);
            } else {
                googleSignInValueView.setText(R.string.settings_google_not_signed_in);
            }
        }
    }

    /**
     * Returns false for any host that is not a GoogleGamesActivity, so toggleGoogleSignIn takes
     * the sign-in branch, and startSignIn then does nothing for that host.
     */
    @Override
    public boolean isSignedIn() {
        if (getActivity() instanceof GoogleGamesActivity) {
            return ((GoogleGamesActivity)getActivity()).isSignedIn();
        }
        return false;
    }

    @Override
    public void startSignIn() {
        if (getActivity() instanceof GoogleGamesActivity) {
            ((GoogleGamesActivity)getActivity()).startSignInIntent();
        }
    }

    @Override
    public void signOut() {
        if (getActivity() instanceof GoogleGamesActivity) {
            ((GoogleGamesActivity)getActivity()).signOut();
        }
    }

    @Override
    public void close() {
        // The flag is set before the animation starts. The dismiss itself happens in the
        // animator's end callback, 350 ms later.
        isClosing = true;
        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void showColorBlind(boolean enabled) {
        colorBlindValueView.setText(enabled ? R.string.yes : R.string.no);
    }

    @Override
    public void showVibrationEnabled(boolean enabled) {
        vibrationValueView.setText(enabled ? R.string.yes : R.string.no);
    }

    @Override
    public void showMusicEnabled(boolean enabled) {
        musicValueView.setText(enabled ? R.string.yes : R.string.no);
    }

    @Override
    public void showSoundEnabled(boolean enabled) {
        soundValueView.setText(enabled ? R.string.yes : R.string.no);
    }


    @Override
    public float getDimAmount() {
        return 0f;
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // The toggle rows call the presenter first and vibrate afterwards, with no throttling. The
        // close row needs ClickThrottle.allowClickAfter(300L). The difficulty and sign-in rows
        // only check ClickThrottle.isClickBlocked, and they vibrate before calling the presenter.
        // Each vibration is skipped when GameSettings reports vibration off.
        switch (v.getId()) {
            case R.id.colorBlind_layout:
                presenter.toggleColorBlind();
                if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                break;
            case R.id.close_layout:
                if (ClickThrottle.allowClickAfter(300L)) {
                    if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                    close();
                }
                break;
            case R.id.gameDifficulty_layout:
                if(!ClickThrottle.isClickBlocked()) {
                    if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                    presenter.chooseDifficulty();
                }
                break;
            case R.id.googleSignIn_layout:
                if(!ClickThrottle.isClickBlocked()) {
                    if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                    presenter.toggleGoogleSignIn();
                }
                break;
            case R.id.music_layout:
                presenter.toggleMusic();
                if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                break;
            case R.id.sound_layout:
                presenter.toggleSound();
                if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                break;
            case R.id.vibration_layout:
                presenter.toggleVibration();
                if (GameSettings.isVibrationEnabled()) VibrationHelper.vibrateShort();
                break;
        }
    }

    private void animateReveal(final View view, final boolean show, final Runnable onEnd) {
        // The radius is the view diagonal; for example, a 300 by 400 view gives hypot 500. Opening
        // grows the circle from 0 to that radius in 400 ms with acceleration, and closing shrinks
        // it back to 0 in 350 ms with deceleration.
        final int radius = (int) Math.hypot(view.getWidth(), view.getHeight());

        Animator animator;
        if (show) {
            animator = ViewAnimationUtils.createCircularReveal(view, revealX,
                    revealY, 0, radius);
            animator.setInterpolator(new AccelerateInterpolator());
            // The view is made visible only once the animator exists, just before it starts.
            view.setVisibility(View.VISIBLE);
            animator.setDuration(400L);
            animator.start();
        } else {
            animator = ViewAnimationUtils.createCircularReveal(view, revealX,
                    revealY, radius, 0);
            animator.setInterpolator(new DecelerateInterpolator());
            // Only the closing branch attaches an end listener, so onEnd is ignored when show is
            // true.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // onEnd runs first, and the view is hidden last, after dismiss().
                    if (onEnd != null) {
                        onEnd.run();
                    }
                    dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            animator.setDuration(350L);
            animator.start();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Runs each time the dialog is shown, and the opening reveal has no end callback.
        animateReveal(dialogView, true, null);
    }

    @Override
    public void showDifficulty(String message) {
        // Sets the name string received from the presenter as it is.
        gameDifficultyValueView.setText(message);
    }

    @Override
    public void showDifficultyPicker(int selectedPosition) {
        // The list items come from the settings_game_difficulty array, and their positions are the
        // difficulty values the presenter stores. The item listener is null, so a tap only moves
        // the check, and nothing is committed until OK is pressed.
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(R.array.settings_game_difficulty, selectedPosition, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        // If no item is checked, the list view returns -1
                        // (ListView.INVALID_POSITION), and that value is passed on unchanged.
                        int selectedDifficulty = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
                        presenter.selectDifficulty(selectedDifficulty);
                    }
                }).show();
    }
}
