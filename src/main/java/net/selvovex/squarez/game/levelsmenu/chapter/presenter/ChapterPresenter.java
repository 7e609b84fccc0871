/*
 * Drives the chapter screen. On request it shows the header at once, then loads the chapter from
 * the repository on the io scheduler and delivers it on the main thread. That first result builds
 * the level grid and starts a refresh that updates it through showChapter. Each later resume
 * reloads the same way, except the first one. Every subscription goes into one CompositeDisposable
 * that markDestroyed clears, and the detached flag it sets stops any further refresh.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.presenter;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.entities.LevelEntity;
import net.selvovex.squarez.game.levelsmenu.chapter.ChapterContract;
import net.selvovex.squarez.game.levelsmenu.chapter.model.ChapterRepository;
import net.selvovex.core.GameSettings;
import net.selvovex.core.Logger;
import net.selvovex.vibration.VibrationHelper;

public class ChapterPresenter implements ChapterContract.LevelsMenuPresenter {

    private final ChapterContract.LevelsMenuView view;
    private final ChapterContract.LevelsMenuDataSource model;
    /**
     * Holds the disposables of the initial load and of every refresh, added in onSubscribe, so one
     * clear cancels them all.
     */
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Set only by markDestroyed and never reset; refreshChapter checks it before subscribing.
     */
    private boolean detached;
    // The first call follows the initial load, so it does not refresh.
    private boolean skipRefresh = true;
    private int chapterId;

    public ChapterPresenter(ChapterContract.LevelsMenuView view, int chapterId) {

        this.view = view;
        this.chapterId = chapterId;
        this.model = new ChapterRepository(this.chapterId);
    }

    @Override
    public void onChaptersRequested() {

        // The header comes from the model synchronously, so the view's header widgets must already
        // exist when this is called.
        view.showHeader(model.getHeader());

        model.getChapter().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChapterEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        subscriptions.add(d);
                    }

                    @Override
                    public void onNext(ChapterEntity chapter) {
                      onChapterLoaded(chapter);
                    }

                    void onChapterLoaded(ChapterEntity chapter){
                        view.showLevels(chapter);
                        view.dismissDialog();
                        // A second load right after the grid is built goes through showChapter,
                        // which is also what makes the fragment compute the total time.
                        refreshChapter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        handleError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onViewResumed() {
        if(skipRefresh) {
            skipRefresh = false;
        } else {
            refreshChapter();
        }
    }

    /**
     * Reloads the chapter and hands it to showChapter, which updates the existing grid rather than
     * rebuilding it; does nothing once markDestroyed has run.
     */
    public void refreshChapter() {
        if(!detached) {
            Logger.logVerbose("refreshChapter");
            model.getChapter().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ChapterEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            subscriptions.add(d);
                        }

                        @Override
                        public void onNext(ChapterEntity chapter) {
                          onChapterRefreshed(chapter);
                        }

                        void onChapterRefreshed(ChapterEntity chapter){
                            view.showChapter(chapter);
                            view.dismissDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            handleError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    @Override
    public void markDestroyed() {

        detached = true;
        // Disposing every load, not only the latest, stops pending callbacks from reaching a view
        // that is gone.
        subscriptions.clear();
    }

    @Override
    public void onLevelSelected(int x, int y, LevelEntity level) {

        // Vibration comes before the branch, so locked levels give the same feedback as playable
        // ones.
        if(GameSettings.isVibrationEnabled()) {
            VibrationHelper.vibrateShort();
        }

        // x and y are the tapped cell's screen centre, passed unchanged to whichever view method
        // is chosen.
        if(level.unlocked)
            view.startLevel(x, y, level.chapterNumber, level.levelNumber);
        else
            view.showBlockedLevel(x, y, level.chapterNumber, level.levelNumber);

    }


    /**
     * Errors are only logged; the view gets no callback, so the screen keeps whatever it last
     * showed.
     */
    private void handleError(Throwable e) {
        Logger.logException(e, "ChapterPresenter");
    }

}
