/*
 * Checks the settings dialog's rows and the background music service they control, hosting the
 * dialog in GoogleGamesActivity so the Google row can sign in and out. open() shows the dialog and
 * keeps its Dialog, click() taps a row and idles the main looper, and text() reads a row's value
 * label. Each change is checked both on screen and through GameSettings. The music tests build
 * BackgroundMusicService directly and read its private player field by reflection to see whether
 * it plays and loops.
 */
package net.selvovex.squarez.main.settings.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;
import net.selvovex.music.BackgroundMusicService;
import net.selvovex.squarez.R;
import net.selvovex.squarez.game.gameplay.LevelValues;
import net.selvovex.squarez.ui.GoogleGamesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    private GoogleGamesActivity activity;
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        AppStatics.resetStores();
        // GameSettings is initialised against the test application before the activity is built,
        // since the activity and its dialogs read it.
        GameSettings.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GoogleGamesActivity.class).setup().get();
    }

    @Test
    public void eachRowFlipsAndKeepsItsValue() throws Exception {
        open();
        // Colour-blind mode starts off while vibration and sound start on, so one tap on each row
        // shows the flipped value.
        assertEquals("No", text(R.id.colorBlindValue_textView));
        click(R.id.colorBlind_layout);
        assertEquals("Yes", text(R.id.colorBlindValue_textView));
        assertTrue(GameSettings.isColorBlind());

        click(R.id.vibration_layout);
        assertEquals("No", text(R.id.vibrationValue_textView));
        assertFalse(GameSettings.isVibrationEnabled());

        click(R.id.sound_layout);
        assertEquals("No", text(R.id.soundValue_textView));
        assertFalse(GameSettings.isSoundEnabled());

        assertEquals("Normal", text(R.id.gameDifficultyValue_textView));
        // The round time of chapter 1, level 1 at Normal is kept for comparison after the change.
        long normalTime = new LevelValues().getRoundTime(1, 1);
        click(R.id.gameDifficulty_layout);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Normal is checked at position 1; position 2 is then checked and confirmed, giving Hard
        // and a stored difficulty of 2.
        assertEquals(1, picker.getListView().getCheckedItemPosition());
        picker.getListView().setItemChecked(2, true);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Hard", text(R.id.gameDifficultyValue_textView));
        assertEquals(2, GameSettings.getDifficulty());
        // A harder difficulty gives a shorter round time for the same level.
        assertTrue(new LevelValues().getRoundTime(1, 1) < normalTime);

        // The Google row signs in, and closes the dialog with its reveal
        assertEquals("Not signed in", text(R.id.googleSignInValue_textView));
        click(R.id.googleSignIn_layout);
        // The tap starts sign-in for a result; its request code is checked so the result fed back
        // below goes to the same handler.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5501, signIn.requestCode);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        // Feeding back RESULT_OK with an account in the extra completes the sign-in the tap began.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", new GoogleSignInAccount("id")));
        assertTrue(activity.isSignedIn());

        // Reopened, it shows the kept values and the account; the Google row now signs out
        open();
        assertEquals("Yes", text(R.id.colorBlindValue_textView));
        assertEquals("Hard", text(R.id.gameDifficultyValue_textView));
        assertEquals("Signed in", text(R.id.googleSignInValue_textView));
        click(R.id.googleSignIn_layout);
        assertFalse(activity.isSignedIn());
    }

    @Test
    public void musicRowStopsAndStartsTheLoopingMusicService() throws Exception {
        open();
        assertEquals("Yes", text(R.id.musicValue_textView));
        click(R.id.music_layout);
        assertEquals("No", text(R.id.musicValue_textView));
        assertFalse(GameSettings.isMusicEnabled());
        // Turning music off stops the service, and the shadow application records the stop intent.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(BackgroundMusicService.class.getName(), stopped.getComponent().getClassName());

        click(R.id.music_layout);
        assertEquals("Yes", text(R.id.musicValue_textView));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric's player plays any source it is told about; the service names its own track
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The service is built from the very intent the row started, then created and given one
        // start command.
        ServiceController<BackgroundMusicService> service =
                Robolectric.buildService(BackgroundMusicService.class, started).create().startCommand(0, 1);
        // player is a private field, read by reflection; it must be playing and set to loop.
        MediaPlayer player = (MediaPlayer) get(service.get(), "player");
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Destroying the service stops the player.
        service.destroy();
        assertFalse(player.isPlaying());
    }

    @Test
    public void aRingingCallStopsTheMusicUntilTheCallEnds() throws Exception {
        // Set before the service is created, so the player it prepares can play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ServiceController<BackgroundMusicService> service =
                Robolectric.buildService(BackgroundMusicService.class).create().startCommand(0, 1);
        // The shadow TelephonyManager lets the test change the call state the service listens to.
        ShadowTelephonyManager phone = shadowOf(service.get().getSystemService(TelephonyManager.class));
        MediaPlayer before = assertingPlayer(service.get());
        assertTrue(before.isPlaying());

        // A ringing call releases the player, leaving it in the END state.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        // When the call ends the player is read again, since the released one cannot play; the one
        // now held must be playing.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        MediaPlayer after = assertingPlayer(service.get());
        assertTrue(after.isPlaying());

        service.destroy();
        // After destroy a ringing call must leave the released player alone: with ASSERT set, any
        // call on it would fail the test.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, null);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(after).getState());
    }

    /** The service's player, made to fail the test on a call that a device would refuse (a released player). */
    private static MediaPlayer assertingPlayer(BackgroundMusicService service) throws Exception {
        MediaPlayer player = (MediaPlayer) get(service, "player");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        return player;
    }

    @Test
    public void closeRowAndBackCloseTheDialog() throws Exception {
        // Both ways out must leave the dialog closed once a second of looper time has passed.
        open();
        click(R.id.close_layout);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());

        open();
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Showing commits the fragment through the looper, so it is idled before the fragment is found
     * by tag and its Dialog kept for click() and text().
     */
    private void open() {
        SettingsDialog.show(activity.getSupportFragmentManager(), 10, 10);
        idle();
        dialog = ((SettingsDialog) activity.getSupportFragmentManager().findFragmentByTag(SettingsDialog.TAG)).getDialog();
    }

    private void click(int id) throws Exception {
        // The throttle's window is real time; each tap here is a separate, unhurried one
        AppStatics.allowClick();
        dialog.findViewById(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getDeclaredField searches only the target's own class and not its superclasses, so the field
     * must be declared by the service class itself.
     */
    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
