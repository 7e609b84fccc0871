/*
 * Creates the backup agent as the framework would and reads the framework's private records by
 * reflection. It then checks that the agent registered exactly one preferences helper with one
 * file, and that this file exists. That shows the agent backs up the preferences the app actually
 * writes.
 */
package net.selvovex.squarez.backup;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;

import net.selvovex.squarez.AppStatics;
import net.selvovex.core.GameSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RBackupAgentTest {

    @Test
    public void backsUpThePreferencesFileTheAppKeeps() throws Exception {
        // Drops cached stores, so the settings below go to this test's preferences.
        AppStatics.resetStores();
        GameSettings.init(RuntimeEnvironment.getApplication());
        // A setting is written first, so that the app's preferences are in use before the agent
        // names them.
        GameSettings.setColorBlind(true);

        RBackupAgent agent = new RBackupAgent();
        agent.onCreate();

        // The framework's own records of what the agent's helpers back up
        Map<String, BackupHelper> helpers = (Map<String, BackupHelper>) read(read(agent, BackupAgentHelper.class, "mDispatcher"), null, "mHelpers");
        assertEquals(1, helpers.size());
        String[] groups = (String[]) read(helpers.values().iterator().next(), SharedPreferencesBackupHelper.class, "mPrefGroups");
        assertEquals(1, groups.length);
        // Maps the group name to its preferences file. A name with no file behind it would fail
        // here.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferencesPath(groups[0]).exists());
    }

    private static Object read(Object target, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only the class's own fields, so fields inherited from a framework
        // class need that class passed in.
        Field field = (type == null ? target.getClass() : type).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
