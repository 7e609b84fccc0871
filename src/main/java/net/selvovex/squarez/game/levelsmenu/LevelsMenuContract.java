/*
 * Declares the levels menu as three parts. A view shows chapters, square and chapter counts, the
 * shop, sign-in and leaderboards. A presenter reacts to lifecycle, shop, leaderboard and billing
 * events. A repository supplies the chapters and the current chapter as RxJava Observables, along
 * with the square count and the infinity promo flag.
 */
package net.selvovex.squarez.game.levelsmenu;

import io.reactivex.Observable;

import java.util.List;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.Destroyable;

public interface LevelsMenuContract {

    interface LevelsView extends Destroyable {
        void onChaptersLoaded(List<ChapterEntity> chapters);
        void showShop();
        void pushChaptersToLeaderboard(List<ChapterEntity> chapters);
        boolean isSignedIn();
        boolean isConnected();
        void openLeaderboards();
        void signInAndOpenLeaderboards();
        void startSignIn();
        void showInfinityUnlocked();
        void showSquaresCount(int count);
        void showChapterCount(int max);
    }

    interface Presenter extends Destroyable {
        void onStart();
        void onResume();
        void loadChapters();
        void onPause();
        void onShopClicked();
        void onLeaderboardClicked();
        void onBillingReady();
        void onBillingError();
    }

    interface Repository {
        Observable<List<ChapterEntity>> loadChapters();
        Observable<Integer> observeCurrentChapter();
        int getSquaresCount();
        boolean shouldShowInfinityPromo();
        void markInfinityPromoShown();
    }
}
