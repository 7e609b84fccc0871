/*
 * Holds one chapter's number, unlock flag and level list; the list is kept by reference and stays
 * null after the no-argument constructor.
 */
package net.selvovex.entities;

import java.io.Serializable;
import java.util.List;

public class ChapterEntity implements Serializable {

    public int number;
    public boolean unlocked;
    private List<LevelEntity> levels;

    public ChapterEntity() {
    }

    public ChapterEntity(int number, boolean unlocked, List<LevelEntity> levels) {
        this.number = number;
        this.unlocked = unlocked;
        this.levels = levels;
    }

    public List<LevelEntity> getLevels() {
        return levels;
    }
}
