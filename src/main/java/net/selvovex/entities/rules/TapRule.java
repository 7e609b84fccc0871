/*
 * Matches a square whose actions are all plain taps, judged by how many were made: the count is
 * checked against a list of allowed counts, or against forbidden counts when negated.
 */
package net.selvovex.entities.rules;

import java.util.List;

import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.actions.TapAction;

public class TapRule extends SquareRule {

    private final List<Integer> tapCounts;
    private final boolean negated;

    public TapRule(List<Integer> tapCounts) {
        // The one-argument form builds the non-negated rule.
        this(tapCounts, false);
    }

    /**
     * When negated is set, the result is inverted: the rule matches only when the tap count equals
     * none of the listed counts.
     */
    public TapRule(List<Integer> tapCounts, boolean negated) {
        this.tapCounts = tapCounts;
        this.negated = negated;
    }

    public List<Integer> getTapCounts() {
        return tapCounts;
    }

    public boolean isNegated() {
        return negated;
    }

    @Override
    public boolean matches(List<SquareAction> actions) {
        if (!hasActions(actions)) {
            return false;
        }
        return negated ? matchesOutsideCounts(actions) : matchesWithinCounts(actions);
    }

    private boolean matchesOutsideCounts(List<SquareAction> actions) {
        for (Integer count : tapCounts) {
            // Any listed count equal to the size rejects at once; counts [2,3] with 4 taps go on
            // to the type check, and an empty count list lets any tap-only list through.
            if (count == actions.size()) {
                return false;
            }
        }
        return allActionsOfClass(actions, TapAction.class);
    }

    private boolean matchesWithinCounts(List<SquareAction> actions) {
        for (Integer count : tapCounts) {
            // Counts [1,3] with three actions match if all three are taps; two taps fall through
            // to false.
            if (count == actions.size()) {
                return allActionsOfClass(actions, TapAction.class);
            }
        }
        return false;
    }
}
