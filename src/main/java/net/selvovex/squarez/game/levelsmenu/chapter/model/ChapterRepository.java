/*
 * Supplies one chapter's data to the levels menu: a header built from the chapter number, and the
 * chapter entity loaded from ChapterStore. The number is fixed at construction and used by both
 * calls. getHeader answers at once, while getChapter does no work until its Observable is
 * subscribed.
 */
package net.selvovex.squarez.game.levelsmenu.chapter.model;

import io.reactivex.Observable;

import java.util.concurrent.Callable;

import net.selvovex.entities.ChapterEntity;
import net.selvovex.squarez.display.BackgroundResolver;
import net.selvovex.squarez.game.levelsmenu.chapter.ChapterContract;
import net.selvovex.squarez.game.levelsmenu.chapter.view.ChapterHeader;
import net.selvovex.squarez.storage.ChapterStore;

public class ChapterRepository implements ChapterContract.LevelsMenuDataSource {

    /**
     * Set once per instance; getHeader gives a header only for 1 to 18.
     */
    private final int chapterNumber;


    public ChapterRepository(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    @Override
    public ChapterHeader getHeader() {
        // Stays null for any number outside 1 to 18, including 0 and negative numbers, and that
        // null is what the method returns.
        ChapterHeader header = null;
        // Every case builds the same kind of header: the background for this chapter, 0, and the
        // number as text. For example, chapter 7 gives BackgroundResolver.backgroundFor(7), 0 and
        // "7".
        switch (chapterNumber) {
            case 1:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "1");
                break;
            case 2:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "2");
                break;
            case 3:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "3");
                break;
            case 4:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "4");
                break;
            case 5:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "5");
                break;
            case 6:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "6");
                break;
            case 7:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "7");
                break;
            case 8:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "8");
                break;
            case 9:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "9");
                break;
            case 10:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "10");
                break;
            case 11:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "11");
                break;
            case 12:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "12");
                break;
            case 13:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "13");
                break;
            case 14:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "14");
                break;
            case 15:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "15");
                break;
            case 16:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "16");
                break;
            case 17:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber), 0, "17");
                break;
            case 18:
                header = new ChapterHeader(BackgroundResolver.backgroundFor(chapterNumber) , 0, "18");
                break;
        }
        return header;
    }

    @Override
    public Observable<ChapterEntity> getChapter() {
        // fromCallable defers the load until subscription and repeats it for each subscriber. An
        // exception from loadChapter reaches the subscriber as onError, and in RxJava 2 a null
        // result is also delivered as an error. The load runs on whatever scheduler the caller
        // subscribes on.
        return Observable.fromCallable(new Callable<ChapterEntity>() {
            @Override
            public ChapterEntity call() {
                return queryChapter();
            }

            // The ChapterStore instance is fetched at call time, so each subscription reads the
            // stored chapter as it is at that moment.
            private ChapterEntity queryChapter() {
                return ChapterStore.getInstance().loadChapter(chapterNumber);
            }
        });
    }
}
