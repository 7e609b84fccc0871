/*
 * Settings model that holds no state of its own. Each getter and setter reads or writes the
 * matching static value in GameSettings, so every instance sees the same values. Only
 * getDifficultyName does more: it maps the stored index to a name from the
 * settings_game_difficulty string array.
 */
package net.selvovex.squarez.main.settings.model;

import net.selvovex.core.GameSettings;
import net.selvovex.squarez.R;
import net.selvovex.squarez.main.settings.SettingsContract;

public class SettingsImpl implements SettingsContract.SettingsModelContract {

    @Override
    public void setColorBlind(boolean enabled) {
        GameSettings.setColorBlind(enabled);
    }

    @Override
    public boolean isColorBlind() {
        return GameSettings.isColorBlind();
    }

    @Override
    public void setVibrationEnabled(boolean enabled) {
        GameSettings.setVibrationEnabled(enabled);
    }

    @Override
    public boolean isVibrationEnabled() {
        return GameSettings.isVibrationEnabled();
    }

    @Override
    public void setSoundEnabled(boolean enabled) {
        GameSettings.setSoundEnabled(enabled);
    }

    @Override
    public boolean isSoundEnabled() {
        return GameSettings.isSoundEnabled();
    }

    @Override
    public void setMusicEnabled(boolean enabled) {
        GameSettings.setMusicEnabled(enabled);
    }

    @Override
    public boolean isMusicEnabled() {
        return GameSettings.isMusicEnabled();
    }

    @Override
    public String getDifficultyName() {
        // The names are read from resources through the application context on each call, so they
        // follow the current locale.
        String[] difficulties = GameSettings.appContext.getResources().getStringArray(R.array.settings_game_difficulty);
        // Falls back to the third entry when the stored index is out of range
        return (GameSettings.getDifficulty() >= 0 && GameSettings.getDifficulty() < difficulties.length) ?
                difficulties[GameSettings.getDifficulty()] : difficulties[2];
    }

    @Override
    public void setDifficulty(int difficulty) {
        // No range check is made here; an out-of-range value is stored as given, and
        // getDifficultyName falls back to difficulties[2] when it is later read.
        GameSettings.setDifficulty(difficulty);
    }

    @Override
    public int getDifficulty() {
        return GameSettings.getDifficulty();
    }
}
