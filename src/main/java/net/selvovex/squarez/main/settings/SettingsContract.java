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
        void onPlay();
        void onResume();
        void onHome();
        void onShare();
        void onRestart();
        void onRate();
        void onSettings();
        void onLevelSelected(int selectedLevel);
    }


    interface GameScreen {
        void hideGameOver();
        void reset();
        boolean isGameRunning();
        void showGameOver();
        void showMessage(String message);
        void setSoundVisible(boolean soundVisible);
        void setPaused(boolean pause);
        /**
         * selected is the index currently highlighted.
         */
        void showScore(int selected);
        void setLoading(boolean loading);
        void setVersionVisible(boolean versionVisible);
    }
}
