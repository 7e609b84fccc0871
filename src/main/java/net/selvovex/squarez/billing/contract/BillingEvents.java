/*
 * Two callbacks that signal whether billing became ready or failed.
 */
package net.selvovex.squarez.billing.contract;

public interface BillingEvents {
    void onBillingReady();
    void onBillingError();
}
