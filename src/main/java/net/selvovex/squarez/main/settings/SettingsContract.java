/*
 * Declares the three roles of the settings screen: a model that stores each option, a presenter
 * that reacts to user actions, and a view that displays the values and handles Google sign-in. The
 * presenter reads and writes option values through the model and shows them through the view.
 * Difficulty is handled as an int index, with a separate display name.
 */
package net.selvovex.squarez.main.settings;

/**
 * SettingsModelContract is the model, SettingsPresenterContract the presenter and
 * SettingsViewContract the view of the settings screen.
 */
public interface SettingsContract {

    interface SettingsModelContract {
        void setColorBlind(boolean enabled);
        boolean isColorBlind();
        void setVibrationEnabled(boolean enabled);
        boolean isVibrationEnabled();
        void setSoundEnabled(boolean enabled);
        boolean isSoundEnabled();
        void setMusicEnabled(boolean enabled);
        boolean isMusicEnabled();
        /**
         * Returns the display name for the stored difficulty index, while getDifficulty returns
         * the raw index.
         */
        String getDifficultyName();
        void setDifficulty(int difficulty);
        int getDifficulty();
    }


    interface SettingsPresenterContract {
        void loadSettings();
        void toggleColorBlind();
        void toggleVibration();
        void toggleSound();
        void toggleMusic();
        void chooseDifficulty();
        void toggleGoogleSignIn();
        void selectDifficulty(int difficulty);
    }


    interface SettingsViewContract {
        void signOut();
        void close();
        boolean isSignedIn();
        void startSignIn();
        void showDifficulty(String difficulty);
        void showColorBlind(boolean enabled);
        void showVibrationEnabled(boolean enabled);
        /**
         * Receives the index that should appear selected when the picker opens.
         */
        void showDifficultyPicker(int selected);
        void showSoundEnabled(boolean enabled);
        void showMusicEnabled(boolean enabled);
    }
}
