/*
 * Callback that RCountdown invokes when its timer reaches zero.
 */
package net.selvovex.squarez.customviews.countdown;

public interface CountdownListener {

    void onFinish();

}
