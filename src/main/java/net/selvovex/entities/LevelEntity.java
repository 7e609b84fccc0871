/*
 * Holds one level's progress in Serializable form: its place in a chapter, whether it is open and
 * finished, and its best time.
 */
package net.selvovex.entities;

import java.io.Serializable;

public class LevelEntity implements Serializable {

    public int chapterNumber;
    public int levelNumber;
    public boolean unlocked;
    public boolean completed;
    // Milliseconds; -1 until the level is first completed.
    public long bestTime = -1;

    public LevelEntity(int chapterNumber, int levelNumber, boolean unlocked) {
        this.chapterNumber = chapterNumber;
        this.levelNumber = levelNumber;
        this.unlocked = unlocked;
    }
}
