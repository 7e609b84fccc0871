/*
 * Keeps the squares balance as one integer preference, which defaults to 0 when nothing is stored.
 * Every read and write of the balance goes through the lock of the single instance.
 */
package net.selvovex.squarez.storage;

import net.selvovex.core.PrefsManager;

/**
 * The squares wallet, kept in the app's preferences so it survives a restart.
 */
public class CounterStore {

    private static final String KEY_COUNT = "SQUARES_COUNT";

    private static CounterStore instance;

    public static synchronized CounterStore getInstance() {
        if (instance == null) {
            instance = new CounterStore();
        }
        return instance;
    }

    public synchronized int getCount() {
        return PrefsManager.getInstance().getInt(KEY_COUNT, 0);
    }

    public synchronized void add(int amount) {
        // Read and write happen under one lock, so two adds cannot lose an update. The amount is
        // applied as given, with no lower bound; spend is the path that checks the balance.
        PrefsManager.getInstance().putInt(KEY_COUNT, getCount() + amount);
    }

    /**
     * Not synchronized itself, but add takes the lock.
     */
    public void addOne() {
        add(1);
    }

    /**
     * Takes the amount only when the wallet holds at least that much; returns whether it did.
     */
    public synchronized boolean spend(int amount) {
        int count = getCount();
        if (count < amount) {
            return false;
        }
        PrefsManager.getInstance().putInt(KEY_COUNT, count - amount);
        return true;
    }
}
