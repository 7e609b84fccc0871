/*
 * Sets up the sending side of the transition. It collects a context plus an optional view and
 * bitmap, and prepare packs them with TransitionBundler into a bundle. That bundle is stored in
 * the target fragment's arguments under "TransitionBundle", where TransitionLauncher.buildReturn
 * later reads it.
 */
package net.selvovex.transition;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import net.selvovex.transition.base.TransitionBundler;

public class TransitionPreparer {

    private final Context context;
    private View view;
    private Bitmap bitmap;

    private TransitionPreparer(Context context) {
        this.context = context;
    }

    public static TransitionPreparer create(Context context) {
        return new TransitionPreparer(context);
    }

    public TransitionPreparer setView(View view) {
        this.view = view;
        return this;
    }

    public TransitionPreparer setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    /**
     * Keeps any existing arguments and adds or replaces only the transition entry; a fragment with
     * no arguments gets a new Bundle.
     */
    public void prepare(Fragment fragment) {
        Bundle bundle = TransitionBundler.buildBundle(context, view, bitmap);
        Bundle fragmentArguments = fragment.getArguments();
        if (fragmentArguments == null) fragmentArguments = new Bundle();
        fragmentArguments.putBundle("TransitionBundle", bundle);
        fragment.setArguments(fragmentArguments);
    }
}
