/*
 * Starts an activity for a result after adding a transition bundle built from the calling activity
 * and an optional origin view. The calls go in the order with, then fromView, then startForResult.
 */
package net.selvovex.navigation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import net.selvovex.transition.base.TransitionBundler;

/**
 * Launch side of the move between activities: puts the origin view's place into the intent for
 * ActivityTransitionBuilder on the started activity.
 */
public class ActivityLauncher {

    private final Activity activity;
    private View fromView;

    private ActivityLauncher(Activity activity) {
        this.activity = activity;
    }

    public static ActivityLauncher with(Activity activity) {
        return new ActivityLauncher(activity);
    }

    public ActivityLauncher fromView(View view) {
        this.fromView = view;
        return this;
    }

    public void startForResult(Intent intent, int requestCode) {
        // The started activity must read the same "TransitionBundle" key; without fromView, the
        // bundle is built with a null view.
        intent.putExtra("TransitionBundle", TransitionBundler.buildBundle(activity, fromView, null));
        activity.startActivityForResult(intent, requestCode);
    }
}
