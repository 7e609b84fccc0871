/*
 * Judges a square's background colour against a list of allowed colours. matches looks only at the
 * most recent action: it must be exactly a BgColorAction, and its colour's rgb is then searched in
 * the rule's list.
 */
package net.selvovex.entities.rules;

import java.util.List;

import net.selvovex.entities.actions.BgColorAction;
import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.color.ColorEntity;

public class BgColorRule extends SquareRule {

    private final List<ColorEntity> colors;
    private final boolean inverted;

    public BgColorRule(List<ColorEntity> colors) {
        this.colors = colors;
        // The only constructor fixes inverted to false, so matches takes the containsColor branch.
        inverted = false;
    }

    public final List<ColorEntity> getColors() {
        return colors;
    }

    public boolean isInverted() {
        return inverted;
    }

    @Override
    public boolean matches(List<SquareAction> actions) {
        if (!hasActions(actions)) {
            return false;
        }
        // Earlier colour changes are ignored; red then blue is judged on blue alone.
        SquareAction action = actions.get(actions.size() - 1);
        // Exact class comparison, so a subclass of BgColorAction does not count.
        if (!action.getClass().equals(BgColorAction.class)) {
            return false;
        }
        return inverted ? containsNoColor(((BgColorAction) action).getColor()) : containsColor(((BgColorAction) action).getColor());
    }

    private boolean containsNoColor(ColorEntity color) {
        for (ColorEntity colorEntity : colors) {
            // Compares rgb directly, matching ColorEntity.equals, so colour names play no part.
            if (color.rgb == colorEntity.rgb) {
                return false;
            }
        }
        return true;
    }

    private boolean containsColor(ColorEntity color) {
        for (ColorEntity colorEntity : colors) {
            if (color.rgb == colorEntity.rgb) {
                return true;
            }
        }
        return false;
    }
}
