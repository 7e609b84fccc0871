/*
 * Holds a fixed list of six named colours, built once in the singleton from resources, and picks
 * from it at random: one colour, one whose value differs from a given one, or several distinct
 * ones.
 */
package net.selvovex.squarez.display;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.selvovex.core.ColorUtils;
import net.selvovex.core.RandomUtils;
import net.selvovex.core.ResourceStrings;
import net.selvovex.entities.color.ColorEntity;
import net.selvovex.squarez.R;

/**
 * The named colours squares are painted with.
 */
public class ColorPalette {

    private static ColorPalette instance;

    private final List<ColorEntity> colors = new ArrayList<>();

    public static synchronized ColorPalette getInstance() {
        if (instance == null) {
            instance = new ColorPalette();
        }
        return instance;
    }

    private ColorPalette() {
        add(R.string.color_red, R.color.palette_red);
        add(R.string.color_blue, R.color.palette_blue);
        add(R.string.color_green, R.color.palette_green);
        add(R.string.color_yellow, R.color.palette_yellow);
        add(R.string.color_purple, R.color.palette_purple);
        add(R.string.color_orange, R.color.palette_orange);
    }

    private void add(int nameId, int colorId) {
        // Names are resolved here once, so they keep the language in use when the palette was
        // built.
        colors.add(new ColorEntity(ResourceStrings.getString(nameId), ColorUtils.getColor(colorId)));
    }

    public ColorEntity pickRandomColor() {
        return colors.get(RandomUtils.nextInt(colors.size()));
    }

    public ColorEntity pickDifferentColor(ColorEntity color) {
        ColorEntity other = pickRandomColor();
        // Compares rgb values, not names, and retries until they differ, which ends only if the
        // palette holds at least two distinct values.
        while (other.rgb == color.rgb) {
            other = pickRandomColor();
        }
        return other;
    }

    /**
     * Count different colours in random order, as a new list the caller may change.
     */
    public List<ColorEntity> takeColors(int count) {
        List<ColorEntity> shuffled = new ArrayList<>(colors);
        Collections.shuffle(shuffled);
        // count must be from 0 to 6, or subList throws IndexOutOfBoundsException.
        return new ArrayList<>(shuffled.subList(0, count));
    }
}
