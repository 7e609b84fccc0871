/*
 * Checks the shop dialog's purchases against BillingClient's test products and purchase results,
 * with squares counted in CounterStore and premium status in GameSettings. stock() registers the
 * products, openShop() builds and shows a new shop, click() taps one of its rows, and message()
 * reads and closes whatever info dialog the tap raised. setNetwork() and idle() are static, so
 * they need no test instance.
 */
package net.selvovex.squarez.shop;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;
import net.selvovex.squarez.ads.rewarded.view.RewardedActivity;
import net.selvovex.squarez.shop.ui.ShopDialog;
import net.selvovex.squarez.storage.CounterStore;
import net.selvovex.transition.TransitionPreparer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopDialogTest {

    private AppCompatActivity activity;
    private ShopDialog shop;

    /**
     * Up sets a connected Wi-Fi network as the active one; down clears the active network, so the
     * app sees no connection.
     */
    public static void setNetwork(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    public static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
        // Premium is cleared so the no-ads purchase and the isPremiumUser checks start from a
        // non-premium user.
        GameSettings.disablePremium();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void stock() {
        // Registers one product per pack size, named from the count, with a price of "$" plus the
        // count; a 5000 pack is not among them.
        for (int count : new int[]{10, 50, 100, 500, 1000, 2500}) {
            BillingClient.addTestProduct(activity, "net.selvovex.squarez.buy" + count, "$" + count);
        }
        BillingClient.addTestProduct(activity, "net.selvovex.squarez.buynoads", "$3");
    }

    private void openShop() {
        shop = new ShopDialog();
        // Each call builds a new dialog, so nothing carries over from an earlier shop; its
        // transition is prepared from the window and the shop icon before it is shown.
        TransitionPreparer.create(activity).setView(activity.getWindow().getDecorView())
                .setBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_shop)).prepare(shop);
        shop.show(activity.getSupportFragmentManager(), "ShopDialog");
        idle();
    }

    private TextView text(int id) {
        return (TextView) shop.getDialog().findViewById(id);
    }

    private void click(int id) throws Exception {
        AppStatics.allowClick();
        shop.getDialog().findViewById(id).performClick();
        idle();
    }

    /** The message of the dialog last shown over the shop, which is then closed; null if none. */
    private String message() {
        DialogFragment info = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("infodialogtag");
        if (info == null) {
            return null;
        }
        String text = ((TextView) info.getDialog().findViewById(R.id.description_textView)).getText().toString();
        // Dismissing and idling removes the dialog, so the next call finds only a newer one or
        // null.
        info.dismissAllowingStateLoss();
        idle();
        return text;
    }

    @Test
    public void aBoughtPackAddsItsSquaresOnce() throws Exception {
        stock();
        BillingClient.setTestPurchaseResult(activity, BillingClient.BillingResponse.OK);
        openShop();
        // Prices come from the registered test products, so the 100 pack shows "$100".
        assertEquals("$100", text(R.id.buy100SquaresPrice_textView).getText().toString());

        click(R.id.buy100Squares_layout);
        assertEquals(100, CounterStore.getInstance().getCount());
        assertEquals(activity.getString(R.string.billing_success_bought_squares, 100), message());

        // After a second of looper time the closed shop is gone from the fragment manager, so
        // openShop can add a new one under the same tag.
        shop.close();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("ShopDialog"));
        openShop();
        click(R.id.buy500Squares_layout);
        // 100 from the first purchase plus 500 now makes 600, so each bought pack adds its squares
        // once.
        assertEquals(600, CounterStore.getInstance().getCount());
    }

    @Test
    public void noAdsMakesTheUserPremiumOnce() throws Exception {
        stock();
        BillingClient.setTestPurchaseResult(activity, BillingClient.BillingResponse.OK);
        openShop();
        click(R.id.buyNoAdsSquares_layout);
        assertTrue(GameSettings.isPremiumUser());

        // Buying no ads a second time is refused as already bought and leaves the user premium.
        click(R.id.buyNoAdsSquares_layout);
        assertEquals(activity.getString(R.string.error_billing_item_already_bought), message());
        assertTrue(GameSettings.isPremiumUser());
    }

    @Test
    public void aCancelledOrFailedPurchaseChangesNothing() throws Exception {
        openShop();
        // With no products registered, opening the shop reports that none were found.
        assertEquals(activity.getString(R.string.error_no_skus), message());

        stock();
        click(R.id.buy100Squares_layout);
        // No purchase result has been set yet, and the tap raises no message.
        assertNull(message());

        BillingClient.setTestPurchaseResult(activity, BillingClient.BillingResponse.BILLING_UNAVAILABLE);
        click(R.id.buyNoAdsSquares_layout);
        assertEquals(activity.getString(R.string.error_billing_unavailable), message());

        BillingClient.setTestPurchaseResult(activity, BillingClient.BillingResponse.OK);
        // stock() never registered a 5000 pack, so it is reported as not available even with an OK
        // result.
        click(R.id.buy5000Squares_layout);
        assertEquals(activity.getString(R.string.error_billing_item_not_available), message());

        // With the network down the tap reports a network error.
        setNetwork(false);
        click(R.id.buy10Squares_layout);
        assertEquals(activity.getString(R.string.error_billing_network_error), message());

        // None of the failures added squares or premium, and the progress view is hidden again.
        assertEquals(0, CounterStore.getInstance().getCount());
        assertFalse(GameSettings.isPremiumUser());
        assertFalse(shop.getDialog().findViewById(R.id.progressView).isShown());
    }

    @Test
    public void watchingAVideoOpensTheRewardedVideo() throws Exception {
        openShop();
        // The watch-video row shows 15, and tapping it starts RewardedActivity.
        assertEquals("15", text(R.id.watchVideo_textView).getText().toString());
        click(R.id.watchVideo_layout);
        assertEquals(RewardedActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
