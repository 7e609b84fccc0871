package net.selvovex.squarez.main;

import android.content.Intent;
import android.os.Bundle;

import io.reactivex.b_2;
import io.reactivex.d_2;

import java.util.concurrent.Callable;

import net.selvovex.core.GameSettings;
import net.selvovex.squarez.display.AdManager;
import net.selvovex.squarez.main.view.MainActivity;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;
import net.selvovex.squarez.ui.BaseActivity;
import net.selvovex.vibration.VibrationHelper;

/**
 * Shows nothing itself; it only runs app start-up and hands over to MainActivity.
 */
public class SplashScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources turn off the window transition, so the splash appears without animation.
        overridePendingTransition(0, 0);

        // Initialize the app's singletons off the main thread, then open the main screen
        b_2.a(new Callable() {
            @Override
            public Object call() {
                return initApp();
            }

            // The getInstance calls are made only to create each singleton up front. The result is
            // ignored.
            public Boolean initApp() {
                VibrationHelper.initialize(GameSettings.appContext);
                ChapterStore.getInstance();
                CounterStore.getInstance();
                AdManager.getInstance();
                return true;
            }
        }).b(io.reactivex.d.a.a()).a(io.reactivex.a.b.a.a()).a(new d_2<Boolean>() {
            @Override
            public void a_(Boolean success) {
                openMainActivity();
            }

            // An init failure still opens the main screen, so start-up never stalls here.
            @Override
            public void a(Throwable error) {
                openMainActivity();
            }

            @Override
            public void a(io.reactivex.disposables.b d) {

            }

            @Override
            public void q_() {

            }
        });
    }


    /**
     * overridePendingTransition is called right after both startActivity and finish, so neither
     * the enter nor the exit animation plays.
     */
    private void openMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(0, 0);
        finish();
        overridePendingTransition(0, 0);
    }
}
