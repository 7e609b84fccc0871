/*
 * Supplies the pause screen's square figures from the shared CounterStore singleton, with a fixed
 * cap of 300 that the level purchase also costs.
 */
package net.selvovex.squarez.game.gameplay.pause.model;

import net.selvovex.squarez.game.gameplay.pause.PauseContract;
import net.selvovex.squarez.storage.CounterStore;

public class SquareLimits implements PauseContract.LimitsSource {
	@Override
	public int getUsedSquares() {
		return CounterStore.getInstance().getCount();
	}

	@Override
	public int buyCompleteLevel() {
		// Zero means spend(300) succeeded; otherwise it returns the shortfall, e.g. a count of 120
		// gives 180.
		return CounterStore.getInstance().spend(300) ? 0 : 300 - CounterStore.getInstance().getCount();
	}

	@Override
	public int getMaxSquares() {
		return 300;
	}
}
