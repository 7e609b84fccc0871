/*
 * Sets up global settings and the vibration helper once per process, before any activity or
 * service of the app is created.
 */
package net.selvovex.squarez;

import android.app.Application;

import net.selvovex.core.GameSettings;
import net.selvovex.vibration.VibrationHelper;

public class MainApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameSettings.init(this);
        VibrationHelper.initialize(this);
    }
}
