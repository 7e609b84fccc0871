/*
 * Plays one looping background track in a started service and silences it while the phone rings.
 * onCreate builds the player and registers a call-state listener, onStartCommand starts playback
 * each time the service is started, and onDestroy unregisters the listener, pauses and releases
 * the player. The listener shares the player field and the pausedByCall flag with these lifecycle
 * methods: a ring releases the player, and the next idle state builds a fresh one and starts it.
 * The static helpers start and stop the service through the context held in GameSettings, so that
 * context must be set first.
 */
package net.selvovex.music;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.squarez.R;

public class BackgroundMusicService extends Service {
    private int savedPosition;
    /**
     * Replaced by initMediaPlayer both at creation and after a call ends; between a ring and the
     * idle state it holds a released instance.
     */
    private MediaPlayer player;
    private AudioManager audioManager;
    /**
     * Set on every ring, even when nothing was playing, and cleared only once the idle state has
     * rebuilt the player.
     */
    private boolean pausedByCall = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        // The player must exist before onStartCommand, which uses it without a null check.
        initMediaPlayer();
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A nonzero position means playback ran before, so it seeks to that same position and
        // resumes; zero starts from the top.
        if (player.getCurrentPosition() != 0) {
            savedPosition = player.getCurrentPosition();
            player.seekTo(savedPosition);
            player.start();
        } else {
            player.start();
        }

        Logger.logVerbose("onStartCommand BackgroundMusicService");
        // Not sticky: if the system kills the service, it is not recreated until something starts
        // it again.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        try{
            // Guarded because these calls throw IllegalStateException in some player states;
            // release still runs afterwards either way.
            savedPosition = player.getCurrentPosition();
            player.pause();
        }catch (IllegalStateException ex){
            ex.printStackTrace();
        }
        player.release();
    }

    private void initMediaPlayer() {
        Logger.logVerbose("initMediaPlayer");
        // create prepares the raw resource synchronously, so start can follow at once; looping
        // repeats it until paused or released.
        player = MediaPlayer.create(this, R.raw.background_music);
        player.setLooping(true);
    }

    PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Ringing stops and releases the player only if it was playing, but sets the flag
            // either way.
            if (state == TelephonyManager.CALL_STATE_RINGING) {
                //call received
                if (player.isPlaying()) {
                    try{
                        player.stop();
                    }catch(IllegalStateException ex){
                        ex.printStackTrace();
                    }
                    player.release();
                }
                pausedByCall = true;
            } else if (state == TelephonyManager.CALL_STATE_IDLE && pausedByCall) {
                //call ended: the ring released the player, so a new one plays
                initMediaPlayer();
                // An idle state without an earlier ring leaves pausedByCall false and does
                // nothing, so ordinary idle updates leave playback alone.
                player.start();
                pausedByCall = false;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    };


    public static void startBackgroundMusic(){
        // Each call goes through startService, so repeated calls rerun onStartCommand on the
        // running instance.
        GameSettings.appContext.startService(new Intent(GameSettings.appContext, BackgroundMusicService.class));
    }

    public static void stopBackgroundMusic(){
        // stopService ends the service, which runs onDestroy and releases the player.
        GameSettings.appContext.stopService(new Intent(GameSettings.appContext, BackgroundMusicService.class));
    }
}
