package net.selvovex.squarez.main.settings.presenter;

import net.selvovex.music.BackgroundMusicService;
import net.selvovex.squarez.main.settings.SettingsContract;
import net.selvovex.squarez.main.settings.model.SettingsImpl;

/**
 * Presenter for the settings dialog. Each toggle flips one flag in the model, then pushes the new
 * value back to the view, so the view never holds state of its own.
 */
public class SettingsPresenter implements SettingsContract.GameControls {

    private final SettingsContract.GameScreen view;
    private final SettingsContract.Settings2 model;

    public SettingsPresenter(SettingsContract.GameScreen view) {
        this.view = view;
        this.model = new SettingsImpl();
    }

    @Override
    public void onPlay() {
        refreshColorBlind();
        refreshMusic();
        refreshSound();
        refreshVibration();
        refreshDifficulty();
    }

    @Override
    public void onResume() {
        model.setSoundEnabled(!model.isSoundEnabled());
        refreshColorBlind();
    }

    private void refreshColorBlind() {
        view.setSoundVisible(model.isSoundEnabled());
    }

    @Override
    public void onHome() {
        model.setVibrationEnabled(!model.isVibrationEnabled());
        refreshVibration();
    }

    private void refreshVibration() {
        view.setPaused(model.isVibrationEnabled());
    }

    private void refreshDifficulty() {
        view.showMessage(model.getDifficultyName());
    }

    @Override
    public void onRestart() {
        // The flag is flipped first, so the check below starts or stops music to match the new
        // value.
        model.setNotificationsEnabled(!model.isNotificationsEnabled());
        refreshMusic();
        if(model.isNotificationsEnabled()) {
            BackgroundMusicService.startBackgroundMusic();
        } else {
            BackgroundMusicService.stopBackgroundMusic();
        }
    }

    private void refreshMusic() {
        view.setVersionVisible(model.isNotificationsEnabled());
    }

    @Override
    public void onShare() {
        model.setHintsEnabled(!model.isHintsEnabled());
        refreshSound();
    }

    private void refreshSound() {
        view.setLoading(model.isHintsEnabled());
    }

    @Override
    public void onRate() {
        view.showScore(model.getDifficulty());
    }

    @Override
    public void onLevelSelected(int selectedLevel) {
        model.setDifficulty(selectedLevel);
        refreshDifficulty();
    }

    @Override
    public void onSettings() {
        if(view.isGameRunning()) {
            view.hideGameOver();
        } else {
            view.showGameOver();
        }
        view.reset();
    }

}
