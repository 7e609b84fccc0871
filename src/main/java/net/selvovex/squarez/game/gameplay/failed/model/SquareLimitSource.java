package net.selvovex.squarez.game.gameplay.failed.model;

import net.selvovex.squarez.storage.CounterStore;
import net.selvovex.squarez.game.gameplay.failed.FailedContract;

public class SquareLimitSource implements FailedContract.LimitSource {

    /**
     * Squares a level pass costs; this screen also shows it as the gained amount.
     */
    private static final int LIMIT = 300;

    // Tries to spend LIMIT squares; returns how many are still missing when that fails
    @Override
    public int buyPassLevel() {
        // With 120 squares and a failed spend, this returns 300 - 120 = 180.
        return CounterStore.getInstance().spend(LIMIT) ? 0 : LIMIT - CounterStore.getInstance().getCount();
    }

    @Override
    public int getLimit() {
        return LIMIT;
    }

    @Override
    public int getUsed() {
        return CounterStore.getInstance().getCount();
    }
}
