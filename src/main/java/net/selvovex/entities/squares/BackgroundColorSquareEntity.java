/*
 * Square whose current background colour cycles through a list until it equals the correct colour;
 * satisfaction comes from that comparison, not from the rule and actions. Type code 6 is passed to
 * SquareEntity.
 */
package net.selvovex.entities.squares;

import java.util.Collections;
import java.util.List;

import net.selvovex.entities.color.ColorEntity;

public class BackgroundColorSquareEntity extends SquareEntity {

    private String text;
    private ColorEntity correctColor;
    private ColorEntity currentColor;
    private List<ColorEntity> colors;

    public BackgroundColorSquareEntity() {
        super(6);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setColors(List<ColorEntity> colors) {
        this.colors = colors;
    }

    public void setCorrectColor(ColorEntity color) {
        this.correctColor = color;
    }

    /**
     * Shuffles the same list given to setColors in place and starts on a non-correct colour; if
     * the first shuffled entry is correct the second is used, which then needs at least two
     * colours.
     */
    public ColorEntity pickCurrentColor() {
        Collections.shuffle(colors);
        if (colors.get(0).rgb == correctColor.rgb) {
            currentColor = colors.get(1);
        } else {
            currentColor = colors.get(0);
        }
        return currentColor;
    }

    public ColorEntity getCorrectColor() {
        return correctColor;
    }

    public List<ColorEntity> getColors() {
        return colors;
    }

    public ColorEntity nextColor() {
        // indexOf finds the position by rgb; with three colours index 2 wraps to 0, and a missing
        // colour (-1) also starts at 0.
        int index = colors.indexOf(currentColor);
        index = index < colors.size() - 1 ? index + 1 : 0;
        currentColor = colors.get(index);
        return currentColor;
    }

    public ColorEntity getCurrentColor() {
        return currentColor;
    }

    @Override
    public boolean isSatisfied() {
        // currentColor must already be set by pickCurrentColor or nextColor.
        return complete || currentColor.equals(correctColor);
    }
}
