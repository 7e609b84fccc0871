/*
 * Produces the squares for each chapter and level from fixed recipes of square types.
 * createTargetSquare spawns a recipe's first type. createCurrentSquare picks a random type from
 * the recipe and rejects picks that repeat the newest square or already appear twice in a recent
 * window. Every spawned square, target or current, is appended to the shared recentSquares history
 * that these checks read, so the order and number of calls shape later picks. getInstance lazily
 * creates one shared generator, while the public constructor builds independent ones with their
 * own history.
 */
package net.selvovex.squarez.squares;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.selvovex.core.RandomUtils;
import net.selvovex.core.ShareUtils;
import net.selvovex.entities.squares.ISquareEntity;

public class SquareGenerator implements SquareProvider {

    private static SquareGenerator instance;
    /**
     * Rolling history of spawned squares, oldest first; spawnSquare trims it so it holds at most
     * 50 entries after each spawn.
     */
    private final List<ISquareEntity> recentSquares = new ArrayList<>();
    /**
     * Maps "chapter_level" keys to arrays of square type ids, with the first id of each array as
     * the level's target type. Chapters 1 to 18 have levels 1 to 4; chapter 0 has only level 1.
     */
    private final Map<String, int[]> recipes = new HashMap<>();
    private SquareFactory squareFactory;

    /**
     * Creates the instance on the first call, with no locking; later calls return the same object.
     */
    public static SquareGenerator getInstance() {
        if (instance == null) instance = new SquareGenerator();
        return instance;
    }

    public SquareGenerator() {
        initRecipes();
        squareFactory = new SquareFactoryImpl();
    }


    /**
     * Each group writes distinct keys, so the call order does not change the map. A chapter or
     * level missing here makes createCurrentSquare and createTargetSquare throw
     * NullPointerException, because recipes.get returns null.
     */
    private void initRecipes() {
        addRecipesGroup0();
        addRecipesGroup1();
        addRecipesGroup2();
        addRecipesGroup3();
        addRecipesGroup4();
        addRecipesGroup5();
        addRecipesGroup6();
        addRecipesGroup7();
        addRecipesGroup8();
        addRecipesGroup9();
        addRecipesGroup10();
        addRecipesGroup11();
        addRecipesGroup12();
        addRecipesGroup13();
        addRecipesGroup14();
        addRecipesGroup15();
        addRecipesGroup16();
        addRecipesGroup17();
        addRecipesGroup18();
    }

    /**
     * For example, "1_4" maps to {11,7,2}: its target is type 11, and current squares are drawn
     * from 11, 7 and 2 with a repetition window of 3*2-1 = 5.
     */
    private void addRecipesGroup1() {
        int[] recipe = new int[]{2};
        recipes.put(buildKey(1, 1), recipe);
        recipe = new int[]{7};
        recipes.put(buildKey(1, 2), recipe);
        recipe = new int[]{11};
        recipes.put(buildKey(1, 3), recipe);
        recipe = new int[]{11,7,2};
        recipes.put(buildKey(1, 4), recipe);
    }

    private void addRecipesGroup2() {
        int[] recipe = new int[]{4};
        recipes.put(buildKey(2, 1), recipe);
        recipe = new int[]{8};
        recipes.put(buildKey(2, 2), recipe);
        recipe = new int[]{4,8};
        recipes.put(buildKey(2, 3), recipe);
        recipe = new int[]{4,8,7};
        recipes.put(buildKey(2, 4), recipe);
    }

    private void addRecipesGroup3() {
        int[] recipe = new int[]{9};
        recipes.put(buildKey(3, 1), recipe);
        recipe = new int[]{9, 2};
        recipes.put(buildKey(3, 2), recipe);
        recipe = new int[]{5};
        recipes.put(buildKey(3, 3), recipe);
        recipe = new int[]{5,9,4,2};
        recipes.put(buildKey(3, 4), recipe);
    }

    private void addRecipesGroup4() {
        int[] recipe = new int[]{10};
        recipes.put(buildKey(4, 1), recipe);
        recipe = new int[]{10,5,9};
        recipes.put(buildKey(4, 2), recipe);
        recipe = new int[]{12};
        recipes.put(buildKey(4, 3), recipe);
        recipe = new int[]{10,12,4,11,8};
        recipes.put(buildKey(4, 4), recipe);
    }

    private void addRecipesGroup5() {
        int[] recipe = new int[]{6};
        recipes.put(buildKey(5, 1), recipe);
        recipe = new int[]{14};
        recipes.put(buildKey(5, 2), recipe);
        recipe = new int[]{6,14};
        recipes.put(buildKey(5, 3), recipe);
        recipe = new int[]{4,8,6,7,14};
        recipes.put(buildKey(5, 4), recipe);
    }

    private void addRecipesGroup6() {
        int[] recipe = new int[]{15};
        recipes.put(buildKey(6, 1), recipe);
        recipe = new int[]{6, 15,7};
        recipes.put(buildKey(6, 2), recipe);
        recipe = new int[]{16};
        recipes.put(buildKey(6, 3), recipe);
        recipe = new int[]{15,16,6,8};
        recipes.put(buildKey(6, 4), recipe);
    }

    private void addRecipesGroup7() {
        int[] recipe = new int[]{18, 16};
        recipes.put(buildKey(7, 1), recipe);
        recipe = new int[]{15, 8, 10,17};
        recipes.put(buildKey(7, 2), recipe);
        recipe = new int[]{17,18,15,12};
        recipes.put(buildKey(7, 3), recipe);
        recipe = new int[]{16,17,4,14,8,10};
        recipes.put(buildKey(7, 4), recipe);
    }

    private void addRecipesGroup8() {
        int[] recipe = new int[]{6, 16, 2, 10};
        recipes.put(buildKey(8, 1), recipe);
        recipe = new int[]{7, 10, 15, 17, 18, 16};
        recipes.put(buildKey(8, 2), recipe);
        recipe = new int[]{2, 7, 9, 12};
        recipes.put(buildKey(8, 3), recipe);
        recipe = new int[]{16,17,4,14,8,10};
        recipes.put(buildKey(8, 4), recipe);
    }

    private void addRecipesGroup9() {
        int[] recipe = new int[]{14, 11, 13, 12};
        recipes.put(buildKey(9, 1), recipe);
        recipe = new int[]{7, 6, 15, 2, 18, 16};
        recipes.put(buildKey(9, 2), recipe);
        recipe = new int[]{5, 14, 18, 12};
        recipes.put(buildKey(9, 3), recipe);
        recipe = new int[]{16,17,4,14,8,14,6,10};
        recipes.put(buildKey(9, 4), recipe);
    }

    private void addRecipesGroup10() {
        int[] recipe = new int[]{14, 11, 13, 12};
        recipes.put(buildKey(10, 1), recipe);
        recipe = new int[]{7, 6, 15, 18, 16};
        recipes.put(buildKey(10, 2), recipe);
        recipe = new int[]{5, 6, 14, 12};
        recipes.put(buildKey(10, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(10, 4), recipe);
    }

    private void addRecipesGroup11() {
        int[] recipe = new int[]{9, 11, 2, 14};
        recipes.put(buildKey(11, 1), recipe);
        recipe = new int[]{7, 6};
        recipes.put(buildKey(11, 2), recipe);
        recipe = new int[]{5, 6, 14, 12};
        recipes.put(buildKey(11, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(11, 4), recipe);
    }

    private void addRecipesGroup12() {
        int[] recipe = new int[]{6};
        recipes.put(buildKey(12, 1), recipe);
        recipe = new int[]{7, 6, 15, 18, 16};
        recipes.put(buildKey(12, 2), recipe);
        recipe = new int[]{5, 6, 14, 12};
        recipes.put(buildKey(12, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(12, 4), recipe);
    }

    private void addRecipesGroup13() {
        int[] recipe = new int[]{11, 2};
        recipes.put(buildKey(13, 1), recipe);
        recipe = new int[]{7, 6};
        recipes.put(buildKey(13, 2), recipe);
        recipe = new int[]{16, 17, 14, 5};
        recipes.put(buildKey(13, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(13, 4), recipe);
    }

    private void addRecipesGroup14() {
        int[] recipe = new int[]{14, 11, 13, 12};
        recipes.put(buildKey(14, 1), recipe);
        recipe = new int[]{7, 6, 15, 18, 16};
        recipes.put(buildKey(14, 2), recipe);
        recipe = new int[]{5, 6, 14, 12};
        recipes.put(buildKey(14, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(14, 4), recipe);
    }

    private void addRecipesGroup15() {
        int[] recipe = new int[]{14, 11, 13, 12};
        recipes.put(buildKey(15, 1), recipe);
        recipe = new int[]{7, 6, 15, 18, 16};
        recipes.put(buildKey(15, 2), recipe);
        recipe = new int[]{5, 6, 14, 12};
        recipes.put(buildKey(15, 3), recipe);
        recipe = new int[]{16,17,4,14,8,6,10};
        recipes.put(buildKey(15, 4), recipe);
    }

    private void addRecipesGroup16() {
        int[] recipe = new int[]{11, 7, 9, 12};
        recipes.put(buildKey(16, 1), recipe);
        recipe = new int[]{7};
        recipes.put(buildKey(16, 2), recipe);
        recipe = new int[]{14, 13};
        recipes.put(buildKey(16, 3), recipe);
        recipe = new int[]{6};
        recipes.put(buildKey(16, 4), recipe);
    }

    private void addRecipesGroup17() {
        int[] recipe = new int[]{20};
        recipes.put(buildKey(17, 1), recipe);
        recipe = new int[]{20, 8};
        recipes.put(buildKey(17, 2), recipe);
        recipe = new int[]{20};
        recipes.put(buildKey(17, 3), recipe);
        recipe = new int[]{20,8,5,13};
        recipes.put(buildKey(17, 4), recipe);
    }

    private void addRecipesGroup18() {
        int[] recipe = new int[]{21};
        recipes.put(buildKey(18, 1), recipe);
        recipe = new int[]{20, 21};
        recipes.put(buildKey(18, 2), recipe);
        recipe = new int[]{21};
        recipes.put(buildKey(18, 3), recipe);
        recipe = new int[]{20,8,10,21};
        recipes.put(buildKey(18, 4), recipe);
    }

    /**
     * Chapter 0 has a single level whose twelve types give createCurrentSquare a window of 12*2-1
     * = 23, the largest of any recipe.
     */
    private void addRecipesGroup0() {
        int[] recipe = new int[]{15,16,18,12,10,13,14,11,6,7,20,21};
        recipes.put(buildKey(0, 1), recipe);
    }

    /**
     * Returns true only when the history holds at least length squares and the newest length of
     * them are all squareType. With length 1 it checks only the newest square: a history ending
     * 4,7 gives true for type 7 and false for type 4.
     */
    public boolean hasRecentRun(int length, int squareType) {
        int size = recentSquares.size();
        if (size >= length) {
            for (int i = size - 1; i >= size - length && i >= 0; i--) {
                ISquareEntity square = recentSquares.get(i);
                if (square.getType() != squareType) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Counts squareType among the newest window squares and returns true as soon as the count
     * reaches maxCount. For example, with window 5, maxCount 2, newest five 3,7,3,1,2 and type 3,
     * it returns true at the second 3. It returns false on an empty history or one shorter than
     * maxCount; a window larger than the history is cut off by i >= 0.
     */
    public boolean hasEnoughRecent(int window, int maxCount, int squareType) {
        int size = recentSquares.size();
        if (size == 0 || maxCount > size) {
            return false;
        }
        int count = 0;
        for (int i = size - 1; i >= size - window && i >= 0; i--) {
            ISquareEntity square = recentSquares.get(i);
            if (square.getType() == squareType) {
                count++;
                if (count >= maxCount) {
                    return true;
                }
            }
        }
        return false;
    }

    public ISquareEntity pickSquare(int[] possibilities, int window) {
        ISquareEntity result;

        // With no candidates left, this falls back to type 2, so a square is always produced.
        if (possibilities.length == 0) {
            result = spawnSquare(2);
        } else if (possibilities.length == 1) {
            // A single candidate is spawned without any repetition check, so it is used even if it
            // repeats.
            result = spawnSquare(possibilities[0]);
        } else {
            int possibility = RandomUtils.nextInt(possibilities.length);
            int squareType = possibilities[possibility];
            // A candidate is rejected when it matches the newest square or already occurs twice in
            // the window. The retry continues with the array returned by ShareUtils.removeValue,
            // and it ends through an accepted pick or one of the first two branches.
            if (hasRecentRun(1, squareType) || hasEnoughRecent(window, 2, squareType)) {
                result = pickSquare(ShareUtils.removeValue(possibilities, squareType), window); //remove anyway
            } else {
                result = spawnSquare(squareType);
            }
        }
        return result;
    }

    @Override
    public ISquareEntity createCurrentSquare(int chapter, int level) {
        // The window is twice the recipe length minus one, so a 4-type recipe checks the newest 7
        // squares; a missing key throws NullPointerException when the length is read.
        return pickSquare(recipes.get(buildKey(chapter, level)), recipes.get(buildKey(chapter, level)).length * 2 - 1);
    }

    @Override
    public ISquareEntity createTargetSquare(int chapter, int level) {
        // Always uses the recipe's first type, with no randomness or repetition check; the spawned
        // target still enters recentSquares and counts against later current picks.
        return spawnSquare(recipes.get(buildKey(chapter, level))[0]);
    }

    private String buildKey(int chapter, int level) {
        // For example, chapter 3 and level 2 give "3_2", matching the keys written in initRecipes.
        return chapter + "_" + level;
    }

    public ISquareEntity spawnSquare(int squareType) {
        ISquareEntity square;
        square = squareFactory.createSquare(squareType);
        // The square is added before trimming, so the returned square is always in the history.
        recentSquares.add(square);

        // The trim happens when the 51st square arrives. Removing the 20 oldest leaves 31, still
        // above the largest createCurrentSquare window of 23, so trimming never shortens that
        // check.
        if (recentSquares.size() > 50) {
            // drop the 20 oldest squares
            for (int i = 0; i < 20; i++) {
                recentSquares.remove(0);
            }
        }

        return square;
    }

}
