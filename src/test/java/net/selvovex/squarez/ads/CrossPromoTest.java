/*
 * Shows the cross-promotion dialog over a bare activity and presses its yes card. It then checks
 * that a view intent for a store page was started and that the dialog closed.
 */
package net.selvovex.squarez.ads;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.crosspromo.CrossPromo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoTest {

    @Test
    public void crossPromoYesOpensTheStorePage() {
        // A plain AppCompatActivity is enough as host, because CrossPromo.show needs only an
        // activity.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CrossPromo.show(activity);
        // The most recently shown dialog, which is the one show just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_card_view).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix, up to the referrer parameter, is fixed; the referrer's value is not
        // checked.
        assertTrue(intent.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.example.crosspromo&referrer="));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
