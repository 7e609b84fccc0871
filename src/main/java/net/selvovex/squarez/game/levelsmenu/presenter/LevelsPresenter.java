/*
 * Presenter for the levels menu; it drives the view from a LevelsRepository that it creates
 * itself. onStart loads the chapter list on an io thread, delivers it on the main thread and also
 * reads the current chapter. onResume refreshes the squares count and may show the infinity promo.
 * Leaderboard clicks are routed by sign-in and connection state, and markDestroyed disposes of the
 * chapter load.
 */
package net.selvovex.squarez.game.levelsmenu.presenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.selvovex.core.Logger;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.game.levelsmenu.LevelsMenuContract;
import net.selvovex.squarez.game.levelsmenu.data.LevelsRepository;

/**
 * Loads the chapters for the levels menu and refreshes its count and dialogs as it resumes.
 */
public class LevelsPresenter implements LevelsMenuContract.Presenter {
    private final LevelsMenuContract.LevelsView view;
    private final LevelsMenuContract.Repository repository;

    private boolean paused;
    private Disposable subscription;

    public LevelsPresenter(LevelsMenuContract.LevelsView view) {
        this.view = view;
        repository = new LevelsRepository();
    }

    @Override
    public void onStart() {
        loadChapters();
        // No schedulers are set on this chain, so the current-chapter read runs at once on the
        // calling thread, which is the main thread when this is called from the activity's
        // onCreate.
        repository.observeCurrentChapter()
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        handleCount(integer);
                    }

                    private void handleCount(Integer integer) {
                        // The repository value is 1-based and the view receives it minus one, so a
                        // current chapter of 4 is passed on as 3.
                        view.showChapterCount(integer-1);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onResume() {
        view.showSquaresCount(repository.getSquaresCount());
        paused = false;
        if (repository.shouldShowInfinityPromo()) {
            view.showInfinityUnlocked();
            repository.markInfinityPromoShown();
        }
    }

    @Override
    public void loadChapters() {
        Logger.logVerbose("refreshChapters");
        // subscribeOn moves the ChapterStore read off the main thread, and observeOn brings the
        // list back to the main thread, because the view's onChaptersLoaded changes the ViewPager.
        repository.loadChapters()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new Observer<List<ChapterEntity>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The Disposable is stored so that markDestroyed can cancel the load. A
                        // later loadChapters call replaces it with the newest subscription.
                        subscription = disposable;
                    }

                    @Override
                    public void onNext(List<ChapterEntity> chapterEntities) {
                        handleChapters(chapterEntities);
                    }

                    private void handleChapters(List<ChapterEntity> chapters) {
                        view.onChaptersLoaded(chapters);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onPause() {
        paused = true;
    }

    @Override
    public void onShopClicked() {
        view.showShop();
    }

    /**
     * Without a signed-in account this starts the sign-in; with one and no leaderboards client
     * yet, the leaderboards open after a silent sign-in.
     */
    @Override
    public void onLeaderboardClicked() {
        if (view.isSignedIn()) {
            if (view.isConnected()) {
                view.openLeaderboards();
            } else {
                view.signInAndOpenLeaderboards();
            }
        } else {
            view.startSignIn();
        }
    }

    @Override
    public void onBillingReady() {
        // Reads the count again once billing is ready, so the label shows the store's value after
        // billing setup.
        view.showSquaresCount(repository.getSquaresCount());
    }

    @Override
    public void onBillingError() {

    }

    @Override
    public void markDestroyed() {
        // The null and isDisposed checks let this run before any load has subscribed, or more than
        // once. The field is cleared in either case.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
        subscription = null;
    }
}
