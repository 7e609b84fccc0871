/*
 * Supplies fixed numbers for infinity mode: a 6-second start, a 2-second bonus per solved square,
 * and prices paid from the shared square counter. Squares always come from the generator with the
 * arguments 0 and 1. It keeps no per-round state, so reset and the dealt count do nothing.
 */
package net.selvovex.squarez.game.gameplay.infinitymode.model;

import net.selvovex.core.GameSettings;
import net.selvovex.entities.squares.ISquareEntity;
import net.selvovex.squarez.game.gameplay.infinitymode.InfinityModeContract;
import net.selvovex.squarez.squares.SquareGenerator;
import net.selvovex.squarez.storage.CounterStore;

public class InfinityModelImpl implements InfinityModeContract.InfinityModel {

    /**
     * Shared generator instance, fetched once in the constructor.
     */
    private final SquareGenerator squareFactory;

    public InfinityModelImpl() {
        squareFactory = SquareGenerator.getInstance();
    }

    @Override
    public int getSquareCount() {
        // Returns the largest int, so the round's square total is effectively unbounded.
        return Integer.MAX_VALUE;
    }

    @Override
    public ISquareEntity dealSquare() {
        // Always uses 0 and 1, unlike the levels model, which passes its chapter and level
        // numbers.
        return squareFactory.createCurrentSquare(0, 1);
    }

    @Override
    public long getStartTimeMillis() {
        return 6000;
    }

    @Override
    public ISquareEntity dealFirstTypeSquare() {
        return squareFactory.createTargetSquare(0, 1);
    }

    @Override
    public long getEntityValue(ISquareEntity entity) {
        // No square carries a value here, and deals are not counted (see getDealtCount).
        return 0;
    }

    @Override
    public int getDealtCount() {
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public int buyAddTime() {
        // Returns 0 when spend(100) reports success. Otherwise it returns the shortfall: with 40
        // squares held, it returns 100 - 40 = 60.
        return CounterStore.getInstance().spend(100) ? 0 : 100 - CounterStore.getInstance().getCount();
    }

    @Override
    public int buyAutoSolve() {
        // Same rule at price 250: with 300 held and the spend succeeding, it returns 0.
        return CounterStore.getInstance().spend(250) ? 0 : 250 - CounterStore.getInstance().getCount();
    }

    @Override
    public int getTotalSquares() {
        return CounterStore.getInstance().getCount();
    }

    @Override
    public void addSquare() {
        CounterStore.getInstance().addOne();
    }

    @Override
    public int getAutoSolvePrice() {
        return 250;
    }

    @Override
    public int getAddTimePrice() {
        return 100;
    }

    @Override
    public int getAddTimeSeconds() {
        return 3;
    }

    @Override
    public long getAddTimeMillis() {
        return 3000;
    }

    @Override
    public long getResumeDelayMillis() {
        return 3000;
    }

    @Override
    public long getSquareBonusMillis() {
        return 2000;
    }

    @Override
    public boolean shouldShowTutorial() {
        // The flag lives in GameSettings, so it survives across rounds and sessions.
        return !GameSettings.isInfinityTutorialShown();
    }

    @Override
    public void markTutorialShown() {
        GameSettings.setInfinityTutorialShown(true);
    }

}
