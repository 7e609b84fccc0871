/*
 * Registers the shared preferences file named "squarez" with Android's backup system, so its
 * settings are saved and restored through a SharedPreferencesBackupHelper.
 */
package net.selvovex.squarez.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.SharedPreferencesBackupHelper;

public class RBackupAgent extends BackupAgentHelper {

    @Override
    public void onCreate() {
        SharedPreferencesBackupHelper helper = new SharedPreferencesBackupHelper(this, "squarez");
        addHelper("sharedPreferencesBackupHelper", helper);
    }
}
