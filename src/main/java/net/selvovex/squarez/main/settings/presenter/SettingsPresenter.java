/*
 * Mediates the settings dialog through a SettingsImpl model that the presenter creates and owns.
 * Each toggle reads the current flag, writes its negation, then re-reads the model to update the
 * view, so the view shows what the model returns after the write. loadSettings pushes all five
 * values in one pass. Difficulty is picked in two steps: chooseDifficulty hands the stored index
 * to the view's picker, and the view reports the choice back through selectDifficulty.
 */
package net.selvovex.squarez.main.settings.presenter;

import net.selvovex.music.BackgroundMusicService;
import net.selvovex.squarez.main.settings.SettingsContract;
import net.selvovex.squarez.main.settings.model.SettingsImpl;

public class SettingsPresenter implements SettingsContract.SettingsPresenterContract {

    private final SettingsContract.SettingsViewContract view;
    private final SettingsContract.SettingsModelContract model;

    public SettingsPresenter(SettingsContract.SettingsViewContract view) {
        this.view = view;
        this.model = new SettingsImpl();
    }

    @Override
    public void loadSettings() {
        refreshColorBlind();
        refreshMusic();
        refreshSound();
        refreshVibration();
        refreshDifficulty();
    }

    @Override
    public void toggleColorBlind() {
        model.setColorBlind(!model.isColorBlind());
        refreshColorBlind();
    }

    private void refreshColorBlind() {
        view.showColorBlind(model.isColorBlind());
    }

    @Override
    public void toggleVibration() {
        model.setVibrationEnabled(!model.isVibrationEnabled());
        refreshVibration();
    }

    private void refreshVibration() {
        view.showVibrationEnabled(model.isVibrationEnabled());
    }

    private void refreshDifficulty() {
        view.showDifficulty(model.getDifficultyName());
    }

    @Override
    public void toggleMusic() {
        model.setMusicEnabled(!model.isMusicEnabled());
        refreshMusic();
        // The music service is driven by the value re-read after the write, not by the negation
        // computed before it.
        if(model.isMusicEnabled()) {
            BackgroundMusicService.startBackgroundMusic();
        } else {
            BackgroundMusicService.stopBackgroundMusic();
        }
    }

    private void refreshMusic() {
        view.showMusicEnabled(model.isMusicEnabled());
    }

    @Override
    public void toggleSound() {
        model.setSoundEnabled(!model.isSoundEnabled());
        refreshSound();
    }

    private void refreshSound() {
        view.showSoundEnabled(model.isSoundEnabled());
    }

    @Override
    public void chooseDifficulty() {
        view.showDifficultyPicker(model.getDifficulty());
    }

    @Override
    public void selectDifficulty(int difficulty) {
        // The text shown afterwards comes from the model's getDifficultyName, not from the
        // picker's label.
        model.setDifficulty(difficulty);
        refreshDifficulty();
    }

    @Override
    public void toggleGoogleSignIn() {
        if(view.isSignedIn()) {
            view.signOut();
        } else {
            view.startSignIn();
        }
        // The view is closed on both branches, after the sign-in or sign-out call has been made.
        view.close();
    }

}
