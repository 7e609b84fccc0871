/*
 * Shows the about screen as a dialog that opens and closes with a circular reveal centred on a
 * point the caller passes in. show stores that point in the fragment arguments, and onCreateDialog
 * binds the views, reads the point and creates the presenter. Once the window shows, onShow starts
 * the opening reveal. Clicks are throttled, then handed to the presenter, which calls back into
 * the view methods at the bottom to open links, send email or share. Closing, from the close
 * button or the back key, runs the shrinking reveal and dismisses the dialog only when that
 * animation ends.
 */
package net.selvovex.squarez.main.about.view;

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

import net.selvovex.core.ClickThrottle;
import net.selvovex.core.GameSettings;
import net.selvovex.core.ShareUtils;
import net.selvovex.squarez.R;
import net.selvovex.squarez.main.about.AboutContract;
import net.selvovex.squarez.main.about.presenter.AboutPresenter;
import net.selvovex.base.BaseDialogFragment;
import net.selvovex.vibration.VibrationHelper;

public class AboutDialog extends BaseDialogFragment implements DialogInterface.OnShowListener, View.OnClickListener, AboutContract.AboutViewContract {

    /**
     * Built from the class's toString, so the tag is the word "class" followed by the full class
     * name.
     */
    public static final String TAG = AboutDialog.class.toString();
    private static final String CX = "CX";
    private static final String CY = "CY";

    private TextView titleTextView;
    private TextView versionTextView;
    private TextView authorTextView;
    private TextView authorValueTextView;
    private TextView emailTextView;
    private TextView emailValueTextView;
    private TextView websiteTextView;
    private TextView websiteValueTextView;
    /**
     * Centre of the reveal in the dialog view's coordinates, read from the arguments.
     */
    private int centerX;
    private int centerY;
    /**
     * Set once a closing animation starts; the back-key listener reads it so it does not start
     * another closing animation.
     */
    private boolean dismissing;
    private AboutContract.AboutPresenterContract presenter;

    public AboutDialog() {
    }
    /**
     * The centre point travels in the arguments Bundle, not in fields, so it survives the fragment
     * being created again by the framework.
     */
    public static void show(FragmentManager fragmentManager, int centerX, int centerY) {
        AboutDialog dialog = new AboutDialog();

        Bundle args = new Bundle();
        args.putInt(CX, centerX);
        args.putInt(CY, centerY);
        dialog.setArguments(args);

        dialog.show(fragmentManager, TAG);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_about;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // dialogView is read here right after super.onCreateDialog, which must have inflated the
        // layout from getLayoutId.
        titleTextView = dialogView.findViewById(R.id.title_textView);
        titleTextView.setTypeface(GameSettings.fontBold);
        versionTextView = dialogView.findViewById(R.id.version_textView);
        versionTextView.setTypeface(GameSettings.fontBold);
        authorTextView = dialogView.findViewById(R.id.author_textView);
        authorTextView.setTypeface(GameSettings.fontRegular);
        authorValueTextView = dialogView.findViewById(R.id.authorValue_textView);
        authorValueTextView.setTypeface(GameSettings.fontBold);
        emailTextView = dialogView.findViewById(R.id.email_textView);
        emailTextView.setTypeface(GameSettings.fontRegular);
        emailValueTextView = dialogView.findViewById(R.id.emailValue_textView);
        emailValueTextView.setTypeface(GameSettings.fontBold);
        websiteTextView = dialogView.findViewById(R.id.website_textView);
        websiteTextView.setTypeface(GameSettings.fontRegular);
        websiteValueTextView = dialogView.findViewById(R.id.websiteValue_textView);
        websiteValueTextView.setTypeface(GameSettings.fontBold);

        // The centre is read from the arguments only on first creation, when there is no saved
        // state.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                centerX = args.getInt(CX);
                centerY = args.getInt(CY);
            }
        }

        dialogView.findViewById(R.id.version_textView).setOnClickListener(this);
        dialogView.findViewById(R.id.author_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.email_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.website_layout).setOnClickListener(this);
        dialogView.findViewById(R.id.facebook_imageView).setOnClickListener(this);
        dialogView.findViewById(R.id.twitter_imageView).setOnClickListener(this);
        dialogView.findViewById(R.id.instagram_imageView).setOnClickListener(this);
        dialogView.findViewById(R.id.close_layout).setOnClickListener(this);

        dialog.setOnShowListener(this);
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, final int keyCode,
                                 KeyEvent event) {

                boolean eventTaken = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // While a closing animation runs, the listener returns false and leaves the
                    // back press to the dialog's default handling.
                    if (!dismissing) {
                        dismissWithAnimation();
                        eventTaken = true;
                    }
                }
                return eventTaken;
            }
        });

        // The presenter is created after the views are bound, because loadVersion calls straight
        // back into showVersion and needs versionTextView.
        presenter = new AboutPresenter(this);
        presenter.loadVersion();

        return dialog;
    }

    @Override
    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public float getDimAmount() {
        // A dim amount of zero leaves the content behind the dialog undimmed.
        return 0.0f;
    }

    /**
     * The end action given here does nothing; the dismiss itself happens in animateReveal's end
     * listener.
     */
    public void dismissWithAnimation() {
        dismissing = true;

        animateReveal(dialogView, false, new Runnable() {
            @Override
            public void run() {
                //nothing
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // When the throttle refuses the click, the method returns before any vibration or
        // presenter call.
        if (ClickThrottle.allowClickAfter(300)) {
            VibrationHelper.vibrateShort();
        } else {
            return;
        }

        switch (view.getId()) {
            case R.id.close_layout:
                dismissWithAnimation();
                break;
            case R.id.version_textView:
                presenter.shareApp();
                break;
            case R.id.author_layout:
                presenter.openAuthorPage();
                break;
            case R.id.email_layout:
                presenter.sendEmail();
                break;
            case R.id.website_layout:
                presenter.openWebsite();
                break;
            case R.id.facebook_imageView:
                presenter.openFacebook();
                break;
            case R.id.twitter_imageView:
                presenter.openTwitter();
                break;
            case R.id.instagram_imageView:
                presenter.openInstagram();
                break;
        }
    }


    /**
     * The radius is the diagonal of the view, so a circle of that size covers the whole view from
     * any centre inside it. For example, a view 300 wide and 400 high gives hypot 500. Opening
     * grows the circle from 0 to that radius over 400 ms with an accelerating curve. Closing
     * shrinks it back to 0 over 350 ms with a decelerating curve, and the dialog is dismissed only
     * when the animation ends.
     */
    private void animateReveal(final View view, boolean open, final Runnable endAction) {
        int finalRadius = (int) Math.hypot(view.getWidth(), view.getHeight());

        if (open) {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, 0, finalRadius);
            anim.setInterpolator(new AccelerateInterpolator());
            // The view is made visible just before the animation starts, so it appears as the
            // circle begins to grow.
            view.setVisibility(View.VISIBLE);
            anim.setDuration(400L);
            anim.start();
        } else {
            Animator anim = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, finalRadius, 0);
            anim.setInterpolator(new DecelerateInterpolator());
            anim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (endAction != null) {
                        endAction.run();
                    }

                    // The end action runs first, then the dialog is dismissed and the view hidden,
                    // so the content does not flash back at full size after the circle reaches
                    // zero.
                    dismiss();
                    view.setVisibility(View.INVISIBLE);
                }
            });
            anim.setDuration(350L);
            anim.start();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // The opening reveal starts here, once the dialog window is showing, instead of in
        // onCreateDialog.
        animateReveal(dialogView, true, null);
    }

    @Override
    public void showVersion(String version) {
        // The version is formatted into the about_version string resource.
        versionTextView.setText(getString(R.string.about_version, version));
    }

    @Override
    public void sendEmail(String[] emailArr, String emailSubject, String emailBody) {
        ShareUtils.sendEmail(getActivity(), emailArr, emailSubject, emailBody);
    }

    @Override
    public void openUrl(String url) {
        ShareUtils.openUrl(getActivity(), url);
    }

    @Override
    public void shareApp() {
        ShareUtils.shareApp(getActivity());
    }
}
