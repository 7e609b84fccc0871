/*
 * Turns pause-screen actions into matching view calls, mostly direct forwards, while power-up
 * first attempts a purchase through SquareLimits. start pushes the maximum to the view, and
 * refreshSquaresAvailable pushes the current CounterStore count.
 */
package net.selvovex.squarez.game.gameplay.pause.presenter;

import net.selvovex.squarez.game.gameplay.pause.PauseContract;
import net.selvovex.squarez.game.gameplay.pause.model.SquareLimits;

public class PausePresenter implements PauseContract.PauseActions {
	private final PauseContract.PauseView view;
	private final PauseContract.LimitsSource limits;

	public PausePresenter(PauseContract.PauseView view) {
		this.view = view;
		// Limits are built here rather than passed in, so every presenter reads the same
		// CounterStore singleton.
		this.limits = new SquareLimits();
	}

	@Override
	public void start() {
		view.setSquaresLimit(limits.getMaxSquares());
	}

	@Override
	public void onDismiss() {
		//nothing
	}

	@Override
	public void onHome() {
		view.hideAndEnd();
	}

	@Override
	public void onResume() {
		view.hideAndResume();
	}

	@Override
	public void onShop() {
		view.showShopDialog();
	}

	@Override
	public void onShare() {
		view.showFailedShare();
	}

	@Override
	public void onRestart() {
		view.hideAndRestart();
	}

	@Override
	public void onPowerUp() {
		final int required = limits.buyCompleteLevel();
		// A zero result means the purchase went through; any other value is the number of squares
		// still missing, shown to the player.
		if (required == 0) {
			view.hideAndPowerUp();
		} else {
			view.showNotEnoughSquares(required);
		}
	}

	@Override
	public void refreshSquaresAvailable() {
		// The available figure is the stored count that buyCompleteLevel spends from.
		final int available = limits.getUsedSquares();
		view.setSquaresAvailable(available);
	}
}
