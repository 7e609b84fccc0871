/*
 * Checks that the wallet spends only when its count covers the whole amount. A refused spend
 * leaves the count as it was, and an added amount is still there after AppStatics.resetStores().
 */
package net.selvovex.squarez.storage;

import net.selvovex.squarez.AppStatics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CounterStoreTest {

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
    }

    @Test
    public void spendsOnlyWhatTheWalletHolds() throws Exception {
        CounterStore wallet = CounterStore.getInstance();
        wallet.add(99);
        wallet.addOne();
        // 99 plus 1 makes 100, so a spend of 101 is refused and the count stays at 100.
        assertFalse(wallet.spend(101));
        assertEquals(100, wallet.getCount());
        assertTrue(wallet.spend(100));
        assertEquals(0, wallet.getCount());
        assertFalse(wallet.spend(1));

        wallet.add(5);
        AppStatics.resetStores();
        assertEquals(5, CounterStore.getInstance().getCount());
    }
}
