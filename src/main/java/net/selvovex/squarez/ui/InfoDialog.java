/*
 * Shows a modal message with a title, text and up to two buttons as a support dialog fragment. The
 * static show methods store the two callbacks on the fragment instance and put the texts and the
 * cancelable flag into its arguments. onCreateDialog then inflates the layout and fills it from
 * those arguments. A button click vibrates if enabled, runs the matching callback and dismisses,
 * while cancelling by back or an outside touch runs the negative callback. A failure while showing
 * is logged instead of thrown.
 */
package net.selvovex.squarez.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.R;
import net.selvovex.vibration.VibrationHelper;

public class InfoDialog extends DialogFragment implements View.OnClickListener {

    protected View dialogView;
    private Runnable negativeCallback;
    private Runnable positiveCallback;

    public static void show(final AppCompatActivity activity, String title, String description) {
        // Short form: no negative button, the layout's default positive text, cancelable, and no
        // callbacks.
        show(activity, title, description, null, null, true, null, null);
    }

    public static void show(final AppCompatActivity activity,
                            String title,
                            String description,
                            String positive,
                            String negative,
                            boolean isCancellable,
                            Runnable positiveCallback,
                            Runnable negativeCallback) {
        // Throwable is caught so that a failure such as showing after the activity saved its state
        // is only logged.
        try {
            InfoDialog dialog = new InfoDialog();
            dialog.negativeCallback = negativeCallback;
            dialog.positiveCallback = positiveCallback;
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("content", description);
            bundle.putString("POSITIVE_TEXT", positive);
            bundle.putString("NEGATIVE_TEXT", negative);
            bundle.putBoolean("isCancelable", isCancellable);
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), "infodialogtag");
        } catch (Throwable t) {
            Logger.logException(t, "Exception trying to show InfoDialog");
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the AlertDialog hosts the view through setView.
        dialogView = getInflater().inflate(R.layout.dialog_info, null);

        builder.setView(dialogView);

        // Views are filled from the arguments, which a recreated dialog gets back too; its
        // callbacks are gone, so its buttons then only dismiss.
        Bundle args = getArguments();
        if (args != null) {

            boolean isCancelable = args.getBoolean("isCancelable");
            // When false, back and outside touches are ignored, so onCancel and its negative
            // callback never fire from them.
            setCancelable(isCancelable);

            TextView title_textView = dialogView.findViewById(R.id.title_textView);
            title_textView.setText(args.getString("title"));
            title_textView.setTypeface(GameSettings.fontBold);

            TextView description_textView = dialogView.findViewById(R.id.description_textView);
            description_textView.setText(args.getString("content"));
            description_textView.setTypeface(GameSettings.fontBold);

            Button positiveButton = dialogView.findViewById(R.id.positiveButton);
            positiveButton.setTypeface(GameSettings.fontBold);
            // Both buttons share this fragment as their listener, and onClick tells them apart by
            // id.
            positiveButton.setOnClickListener(this);

            Button negativeButton = dialogView.findViewById(R.id.negativeButton);
            negativeButton.setTypeface(GameSettings.fontBold);
            negativeButton.setOnClickListener(this);

            // A null positive text keeps the layout's default label, while a null negative text
            // hides that button entirely.
            String positiveText = args.getString("POSITIVE_TEXT", null);
            String negativeText = args.getString("NEGATIVE_TEXT", null);

            if (positiveText != null) {
                positiveButton.setText(positiveText);
            }

            if (negativeText == null) {
                negativeButton.setVisibility(View.GONE);
            } else {
                negativeButton.setVisibility(View.VISIBLE);
                negativeButton.setText(negativeText);
            }
        }

        // Built without the builder's own buttons, so only the layout's buttons act.
        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs on back or an outside touch while cancelable; a button click calls dismiss instead,
        // which does not reach onCancel, so the negative callback runs once per close.
        super.onCancel(dialog);
        if (negativeCallback != null) {
            negativeCallback.run();
        }
    }

    private LayoutInflater getInflater() {
        // Depends on the host activity, so it is only valid while the fragment is attached, as it
        // is during onCreateDialog.
        return LayoutInflater.from(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Vibration follows the global setting, the same check BaseActivity's helpers make.
        if (GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }
        if (v.getId() == R.id.negativeButton) {
            if (negativeCallback != null) {
                negativeCallback.run();
            }
        } else if (v.getId() == R.id.positiveButton) {
            if (positiveCallback != null) {
                positiveCallback.run();
            }
        }
        // dismiss() runs after either button's callback, including when that callback is null.
        dismiss();
    }
}
