/*
 * Resets the singletons and static fields named here by reflection, so each test opens its own
 * preferences and its own first click.
 */
package net.selvovex.squarez;

import net.selvovex.core.ClickThrottle;
import net.selvovex.core.PrefsManager;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;

import java.lang.reflect.Field;

/**
 * The app's static state that outlives a test's Application under Robolectric.
 */
public final class AppStatics {

    private AppStatics() {
    }

    /**
     * Drops the preference, chapter and wallet singletons, so the next use opens this test's
     * preferences.
     */
    public static void resetStores() {
        set(PrefsManager.class, "instance", null);
        set(ChapterStore.class, "instance", null);
        set(CounterStore.class, "instance", null);
    }

    /**
     * The click throttle reads the wall clock, which the looper's clock does not move: lets the
     * next click through.
     */
    public static void allowClick() {
        set(ClickThrottle.class, "lastClickTime", 0L);
    }

    /**
     * Writes a static field, so the target is null. A missing field or a refused access turns into
     * an AssertionError that fails the calling test.
     */
    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
