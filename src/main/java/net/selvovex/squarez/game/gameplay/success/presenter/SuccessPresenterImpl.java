/*
 * Handles a completed level. It loads the stored level, compares the new time with the best time,
 * picks which message the view shows, saves the time when it beats the best, and pushes the
 * updated chapter to the leaderboard when signed in. Both outcomes then unlock the following
 * level. Button clicks go straight to the matching view method. The presenter builds its own
 * repository from chapter and level.
 */
package net.selvovex.squarez.game.gameplay.success.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.game.gameplay.success.SuccessContract;
import net.selvovex.squarez.game.gameplay.success.model.ProgressRepositoryImpl;

public class SuccessPresenterImpl implements SuccessContract.SuccessPresenter {

    private final SuccessContract.SuccessView view;
    private final SuccessContract.ProgressRepository repository;

    /**
     * Holds the Disposable of whichever subscription reported onSubscribe last.
     */
    private Disposable disposable;

    public SuccessPresenterImpl(SuccessContract.SuccessView view,
                                int chapter,
                                int level) {
        this.view = view;
        this.repository = new ProgressRepositoryImpl(chapter, level);
    }

    @Override
    public void onHomeClicked() {
        view.closeAndGoHome();
    }

    @Override
    public void onNextClicked() {
        view.goToNextLevel();
    }

    @Override
    public void onShareClicked() {
        view.share();
    }

    @Override
    public void onRetryClicked() {
        view.retryLevelAnimated();
    }

    @Override
    public void onLevelCompleted(final int squaresCompleted, final long completedInMilliseconds) {

        // Subscribing starts the load; with no scheduler this happens inside this call.
        repository.getCurrentLevel().subscribe(new Observer<LevelEntity>() {
            @Override
            public void onNext(LevelEntity levelEntity) {
                handleLevel(levelEntity);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                SuccessPresenterImpl.this.disposable = disposable;
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            void handleLevel(LevelEntity levelEntity) {
                // A negative bestTime counts as no time yet, so any time is a new best. With
                // bestTime 90000, a time of 85000 is a new best and 90000 is not.
                if (completedInMilliseconds < levelEntity.bestTime || levelEntity.bestTime < 0) {
                    // New high score!
                    if (repository.isNextLevelLocked()) {
                        view.showLevelUnlockedNotice(levelEntity.chapterNumber + 1);
                    } else {
                        view.showHighScore();
                    }

                    // Only a new best is saved; a slower time leaves the stored record as it was.
                    repository.recordCompletion(completedInMilliseconds).subscribe(new Observer<ChapterEntity>() {
                        @Override
                        public void onNext(ChapterEntity chapterEntity) {
                            handleChapter(chapterEntity);
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {
                            SuccessPresenterImpl.this.disposable = disposable;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        void handleChapter(ChapterEntity chapterEntity) {

                            // If signed in and connected, the chapter is pushed at once. If signed
                            // in but not connected, the view signs in first and then pushes. If
                            // not signed in, nothing is sent.
                            if (view.isSignedIn()) {
                                if (view.isConnected()) {
                                    view.pushToLeaderboard(chapterEntity);
                                } else {
                                    view.signInAndPushToLeaderboard(chapterEntity);
                                }
                            }
                        }
                    });
                    // This runs right after subscribing to recordCompletion, so with synchronous
                    // execution the time is saved before the next level is unlocked.
                    unlockNext();
                } else {
                    // Without a new best, the same lock check only decides whether the unlocked
                    // message appears.
                    if (repository.isNextLevelLocked()) {
                        view.showLevelUnlocked(levelEntity.chapterNumber + 1);
                    }
                    unlockNext();
                }
            }
        });
    }

    /**
     * The Boolean is ignored. Subscribing is what makes the unlock run.
     */
    private void unlockNext() {
        repository.unlockNextLevel().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean levelUnlocked) {
            }
        });
    }
}
