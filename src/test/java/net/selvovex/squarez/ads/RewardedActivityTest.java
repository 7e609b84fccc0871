/*
 * Drives RewardedActivity in three ways. In normal mode each finished video adds 15 squares to the
 * wallet, and the info dialog offers another video. In resume mode the activity returns a success
 * result instead of paying. With the network off, it shows an error and pays nothing. resetStores
 * runs before each test, so the wallet always starts at 0.
 */
package net.selvovex.squarez.ads;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import net.selvovex.squarez.AppStatics;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.rewarded.view.RewardedActivity;
import net.selvovex.squarez.storage.CounterStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static net.selvovex.squarez.shop.ShopDialogTest.idle;
import static net.selvovex.squarez.shop.ShopDialogTest.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedActivityTest {

    @Before
    public void setUp() throws Exception {
        // Without this, CounterStore would keep the previous test's preferences and count.
        AppStatics.resetStores();
    }

    /**
     * Valid only once the info dialog is showing. Before that, getDialog gives null.
     */
    private static String text(AppCompatActivity activity, int id) {
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag");
        return ((TextView) info.getDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoCreditsFifteenSquaresThenOffersAnother() {
        RewardedActivity activity = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        idle();
        // One video: 0 + 15.
        assertEquals(15, CounterStore.getInstance().getCount());
        // The title text comes from the same resource, formatted with the amount just paid.
        assertEquals(activity.getString(R.string.rewarded_watch_again_title, 15), text(activity, R.id.title_textView));

        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag"))
                .getDialog().findViewById(R.id.positiveButton).performClick();
        idle();
        // A second video through the positive button: 15 + 15 = 30.
        assertEquals(30, CounterStore.getInstance().getCount());
    }

    @Test
    public void inResumeModeAVideoReturnsSuccessInstead() {
        Intent intent = new Intent().putExtra("IS_WATCH_TO_RESUME", true);
        RewardedActivity activity = Robolectric.buildActivity(RewardedActivity.class, intent).setup().get();
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("IS_SUCCESS_REWARDED", false));
        // In resume mode the reward goes only into the result, so the wallet stays at 0.
        assertEquals(0, CounterStore.getInstance().getCount());
    }

    @Test
    public void aLoadFailureShowsItsMessage() {
        setNetwork(false);
        RewardedActivity activity = Robolectric.buildActivity(RewardedActivity.class).setup().get();
        idle();
        // Read from the activity's own layout, not from the info dialog, because no dialog is
        // involved here.
        assertEquals(activity.getString(R.string.internet_connexion_error_try_again),
                ((TextView) activity.findViewById(R.id.title_textView)).getText().toString());
        assertEquals(0, CounterStore.getInstance().getCount());
    }
}
