/*
 * Checks that Robolectric starts the real Application from the manifest, and that start-up fills
 * GameSettings and ColorUtils from resources. It then checks that settings written through
 * GameSettings survive a second call to init.
 */
package net.selvovex.squarez;

import net.selvovex.core.ColorUtils;
import net.selvovex.core.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsWithTheManifestAndResourcesAndKeepsSettings() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertNotNull(GameSettings.fontBold);
        // Read from resources during start-up; compared as a full ARGB int.
        assertEquals(0xFF43A047, ColorUtils.colorGreenBg);
        assertTrue(GameSettings.scaledWidth > 0);

        GameSettings.setColorBlind(true);
        GameSettings.setVibrationEnabled(false);
        GameSettings.setDifficulty(3);
        GameSettings.enablePremium();
        // init runs again after the setters. The following asserts show it reloads the stored
        // values instead of resetting them to defaults.
        GameSettings.init(RuntimeEnvironment.getApplication());

        assertTrue(GameSettings.isColorBlind());
        assertFalse(GameSettings.isVibrationEnabled());
        assertEquals(3, GameSettings.getDifficulty());
        assertTrue(GameSettings.isPremiumUser());
    }
}
