/*
 * Builds the dialog for a DialogFragment subclass. onCreateDialog inflates the subclass's layout
 * into a full-screen, untitled translucent window, applies the subclass's dim amount and cancel
 * choice, and keeps the inflated root in dialogView.
 */
package net.selvovex.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Full-screen dialog on a transparent window, so its reveal animations can use screen
 * coordinates as view coordinates. Subclasses name the layout and read dialogView once
 * super.onCreateDialog has returned.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Null until onCreateDialog runs; each time the dialog is recreated, a new inflation replaces
     * it.
     */
    protected View dialogView;

    public abstract int getLayoutId();

    /**
     * Dim of the window behind the dialog, from 0 for none to 1 for fully dark; the default leaves
     * the screen below undimmed.
     */
    public float getDimAmount() {
        return 0;
    }

    public boolean isDialogCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        dialogView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        dialog.setContentView(dialogView);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setDimAmount(getDimAmount());
        // Set on the fragment: DialogFragment overwrites the dialog's own flag when it starts.
        setCancelable(isDialogCancelable());
        return dialog;
    }
}
