/*
 * Shows the splash screen while the app's shared objects are built, then hands over to the main
 * screen. If music is enabled, background music starts first. The vibration helper and the
 * chapter, counter and ad singletons are then built on an RxJava io thread, and the result is
 * delivered on the Android main thread. The main screen opens whether that work succeeds or
 * throws, so a failed setup never leaves the user stuck on the splash.
 */
package net.selvovex.squarez.main;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import net.selvovex.core.GameSettings;
import net.selvovex.music.BackgroundMusicService;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.main.view.MainActivity;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.vibration.VibrationHelper;

public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing zero for both animation resources turns off the window transition into this
        // screen.
        overridePendingTransition(0, 0);

        if (GameSettings.isMusicEnabled()) {
            BackgroundMusicService.startBackgroundMusic();
        }

        // Initialize the app's singletons off the main thread, then open the main screen
        Observable.fromCallable(new Callable() {
            @Override
            public Object call() {
                // The callable's return value is what onNext later receives.
                return initApp();
            }

            // Calling getInstance on each store forces it to be built here, on the io thread, so
            // the main thread is not blocked. The constant true only signals that setup finished.
            public Boolean initApp() {
                VibrationHelper.initialize(GameSettings.appContext);
                ChapterStore.getInstance();
                CounterStore.getInstance();
                AdManager.getInstance();
                return true;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
            @Override
            public void onNext(Boolean success) {
                openMainActivity();
            }

            @Override
            public void onError(Throwable error) {
                // An error still opens the main screen, so startup goes on even when one of the
                // getInstance calls throws.
                openMainActivity();
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Launches the main screen and then finishes this one, so the splash is not left on the back
     * stack.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
        // A second zero-transition call after finish keeps the closing of the splash from
        // animating too.
        overridePendingTransition(0, 0);
    }
}
