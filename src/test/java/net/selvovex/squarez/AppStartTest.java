/*
 * Follows the same path Android takes at launch. It resolves the manifest's launch intent and
 * builds that activity through resume. It then lets each screen run until it starts another
 * activity of the app, and repeats. The loop stops when a screen starts nothing within three
 * seconds of looper time, or hands over to an intent that names no class of the app. The last
 * activity built is the one checked, drawn and written out.
 */
package net.selvovex.squarez;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import net.selvovex.core.GameSettings;
import net.selvovex.music.BackgroundMusicService;
import net.selvovex.squarez.main.SplashScreenActivity;
import net.selvovex.squarez.main.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens the launcher activity that the manifest names, as Android would, follows each
 * screen it hands over to, and saves the last one as target/start-screen.png: the main menu, with
 * its logo moved into place and its buttons faded in. Any crash fails it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startsTheLauncherAndShowsTheScreenItHandsOverTo() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Resolved by the package manager from the manifest's main launcher entry.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names no launcher activity", intent);
        // Checked before any activity runs, so the Application's start-up alone must have set it.
        assertNotNull("the application did not start", GameSettings.appContext);
        // Turned on so that the service check after the loop has something to find.
        GameSettings.setMusicEnabled(true);

        Activity activity = null;
        // activity always holds the last screen built. If the launcher starts nothing, the
        // launcher itself is the one checked.
        while (intent != null && activityClass(intent) != null) {
            activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
            intent = nextStarted(activity);
        }
        assertEquals(MainActivity.class, activity.getClass());
        // With music on, the start plays it
        assertEquals(BackgroundMusicService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // About a second of looper time for the menu's animations. The short real sleeps give work
        // off the main thread time to move, since idling the looper advances only its own clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        // The decor view must have a non-zero size, because creating a bitmap with 0 width or
        // height throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory. The target directory must already exist, or the
        // stream cannot be opened.
        File png = new File("target/start-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("start: " + activity.getClass().getName() + ", screen saved to " + png.getAbsolutePath());
    }

    @Test
    public void withMusicOffTheStartPlaysNone() {
        // Set explicitly rather than relying on the other test's value, because the flag is
        // static.
        GameSettings.setMusicEnabled(false);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        // An Intent with no component (the Google sign-in) leaves the app
        if (intent.getComponent() == null) {
            return null;
        }
        try {
            // A class name that does not load also ends the walk, the same as an intent with no
            // component.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** Lets the screen's background work and animations run for up to three seconds. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Thirty rounds of 100 ms gives three seconds of looper time. The first activity started
        // in that window is returned.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }
}
