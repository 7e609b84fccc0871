/*
 * Lets callers ask a screen to refresh the game fragments it shows.
 */
package net.selvovex.mvp;

/**
 * A screen whose fragments can be told to refresh what they show.
 */
public interface BaseView {
    void onGameFragmentsRefresh();
}
