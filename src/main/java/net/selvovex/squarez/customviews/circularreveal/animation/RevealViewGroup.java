/*
 * Hands CircularReveal the ViewRevealManager a parent view uses to reveal its children.
 */
package net.selvovex.squarez.customviews.circularreveal.animation;

public interface RevealViewGroup {

    ViewRevealManager getViewRevealManager();

}
