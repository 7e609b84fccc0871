/*
 * Implements the levels-menu repository by forwarding to singletons: chapter data comes from
 * ChapterStore, the squares count from CounterStore, and the promo flag from GameSettings. Both
 * Observable methods wrap their store call in fromCallable, so the store is read only when someone
 * subscribes, on whatever thread the subscriber chooses, and each emits one value and then
 * completes.
 */
package net.selvovex.squarez.game.levelsmenu.data;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.Callable;

import net.selvovex.core.GameSettings;
import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.game.levelsmenu.LevelsMenuContract;
import net.selvovex.squarez.storage.ChapterStore;
import net.selvovex.squarez.storage.CounterStore;

public class LevelsRepository implements LevelsMenuContract.Repository {
    @Override
    public Observable<List<ChapterEntity>> loadChapters() {
        // A new Callable is built on every call, so each subscription reads the store again, and
        // an exception thrown by getAllChapters reaches the subscriber's onError.
        return Observable.fromCallable(new Callable<List<ChapterEntity>>() {
            @Override
            public List<ChapterEntity> call() throws Exception {
                return ChapterStore.getInstance().getAllChapters();
            }
        });
    }

    /**
     * The CounterStore count is what the menu shows as its squares count.
     */
    @Override
    public int getSquaresCount() {
        return CounterStore.getInstance().getCount();
    }

    /**
     * True while the infinity promo should still be shown. The presenter calls markInfinityPromoShown right
     * after showing it.
     */
    @Override
    public boolean shouldShowInfinityPromo() {
        return GameSettings.shouldShowInfinityPromo();
    }

    @Override
    public void markInfinityPromoShown() {
        GameSettings.markInfinityUnlockedShown();
    }

    @Override
    public Observable<Integer> observeCurrentChapter() {
        return Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return ChapterStore.getInstance().findCurrentChapter();
            }
        });
    }
}
