/*
 * Shows a cancelable cross-promotion dialog. The image and the yes button both dismiss it and pass
 * a fixed target to ShareUtils.openUrl, while the no button only dismisses it. show() hands the
 * promo drawable, an empty header and no yes label to showDialog, which inflates the layout, wires
 * the clicks, applies the bold GameSettings font and sizes the window from GameSettings screen
 * metrics. Any exception during setup or in a click handler is logged through Logger and
 * swallowed, so a failure leaves no dialog instead of crashing the caller.
 */
package net.selvovex.squarez.ads.crosspromo;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.core.ShareUtils;
import net.selvovex.squarez.R;

public class CrossPromo {

    public static void show(Activity activity) {
        // The empty header makes showDialog hide the header view, and the null yes label keeps the
        // layout's own yes text.
        showDialog(activity, R.drawable.skillz_cross_promo, "", null, "com.example.crosspromo&referrer=utm_source%3Dsquarez%26utm_medium%3Dsquarez%26utm_campaign%3Dsquarez");
    }

    private static void showDialog(final Activity activity, int logoResId, String header, String yesButton, final String url) {
        try {

            final AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            builder.setCancelable(true);

            final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_cross_promotion, null);
            builder.setView(dialogView);

            final AlertDialog dialog = builder.create();
            // Window features can only be requested before the dialog's content is installed,
            // which show() does, so this call has to come before show().
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            final AppCompatImageView imageView = dialogView.findViewById(R.id.content_imageView);
            // Tapping the promo image does the same as the yes button: it dismisses the dialog
            // first, then opens the target.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        ShareUtils.openUrl(activity, url);
                    } catch (final Throwable ignore) {
                        Logger.logException(ignore, "Yes clicked Cross Promo " + ignore);
                    }
                }
            });
            // Picasso fills the image view from the drawable resource id given by the caller.
            Picasso.with(activity).load(logoResId).into(imageView);
            final TextView headerView = dialogView.findViewById(R.id.header_text_view);
            headerView.setTypeface(GameSettings.fontBold);
            // A null or empty header sets the view to GONE, so it takes no space in the layout.
            if(TextUtils.isEmpty(header)) {
                headerView.setVisibility(View.GONE);
            } else {
                headerView.setText(header);
                headerView.setVisibility(View.VISIBLE);
            }

            final TextView no = dialogView.findViewById(R.id.no_text_view);
            no.setTypeface(GameSettings.fontBold);

            final TextView yes = dialogView.findViewById(R.id.yes_text_view);
            yes.setTypeface(GameSettings.fontBold);

            // Only a non-empty label replaces the yes text; null or empty keeps what the layout
            // defines.
            if(!TextUtils.isEmpty(yesButton)) {
                yes.setText(yesButton);
            }

            dialogView.findViewById(R.id.yes_card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        ShareUtils.openUrl(activity, url);
                    } catch (final Throwable ignore) {
                        Logger.logException(ignore, "Yes clicked Cross Promo " + ignore);
                    }
                }
            });

            dialogView.findViewById(R.id.no_card_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                    } catch (final Throwable ignore) {
                        Logger.logException(ignore, "No clicked Cross Promo" + ignore);
                    }
                }
            });
            int width;
            // Width is 60% of the screen width when a sw600 or sw720 layout is active, otherwise
            // 85%, and height keeps a fixed 1.88 ratio. Example: screenWidth 1080 gives width 918
            // and height 1725.
            if(GameSettings.is720SwActive() || GameSettings.is600SwActive()) {
                width = (int) (GameSettings.screenWidth * .6d);
            } else {
                width = (int) (GameSettings.screenWidth * .85d);
            }
            int height = (int) (1.88f * width);

            Logger.logVerbose("ratioHeight: " + height + " maxDialogWidth: " + width + " " + GameSettings.screenHeight + " " + GameSettings.screenWidth);
            // Shrink up to three times so the dialog fits into 90% of the screen height
            if (height > (int) (GameSettings.screenHeight * .9d)) {
                // Example with screenHeight 1800, so the limit is 1620: height 1725 and width 918
                // become 1638 and 872, which is still over, then 1556 and 828, which fits, so the
                // third step is skipped.
                height = (int) (height * .95d);
                width = (int) (width * .95d);
                if (height > (int) (GameSettings.screenHeight * .9d)) {
                    height = (int) (height * .95d);
                    width = (int) (width * .95d);
                    if (height > (int) (GameSettings.screenHeight * .9d)) {
                        height = (int) (height * .95d);
                        width = (int) (width * .95d);
                    }
                }
            }
            // The size is set both before and after show() so that it also holds for the window
            // once it is displayed.
            dialog.getWindow().setLayout(width, height);
            dialog.show();
            dialog.getWindow().setLayout(width, height);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    Logger.logVerbose("onDismiss");
                }
            });

        } catch (final Throwable ignore) {
            // Any failure while building or showing the dialog ends here, and no dialog appears.
            Logger.logException(ignore, "showInternalPromoDialog");

        }
    }

}
