/*
 * Contract for flagging an object as destroyed; BaseActivity sets its public flag from onDestroy.
 */
package net.selvovex.squarez;

public interface Destroyable {
    void markDestroyed();
}
