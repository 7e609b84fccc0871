package net.selvovex.squarez.main.settings;

/**
 * Settings2 is the model, GameControls the presenter and GameScreen the view of the settings
 * screen.
 */
public interface SettingsContract {

    interface Settings2 {
        void setSoundEnabled(boolean enabled);
        boolean isSoundEnabled();
        void setVibrationEnabled(boolean enabled);
        boolean isVibrationEnabled();
        void setHintsEnabled(boolean enabled);
        boolean isHintsEnabled();
        void setNotificationsEnabled(boolean enabled);
        boolean isNotificationsEnabled();
        String getDifficultyName();
        /**
         * Difficulty is an index into the settings_game_difficulty string array.
         */
        void setDifficulty(int difficulty);
        int getDifficulty();
    }


    interface GameControls {
        void loadSettings();
        void toggleSound();
        void toggleVibration();
        void toggleHints();
        void toggleNotifications();
        void chooseDifficulty();
        void close();
        void selectDifficulty(int difficulty);
    }


    interface GameScreen {
        void hide();
        void close();
        boolean isClosing();
        void show();
        void showDifficulty(String difficulty);
        void showSoundEnabled(boolean enabled);
        void showVibrationEnabled(boolean enabled);
        /**
         * selected is the index currently highlighted.
         */
        void showDifficultyPicker(int selected);
        void showHintsEnabled(boolean enabled);
        void showNotificationsEnabled(boolean enabled);
    }
}
