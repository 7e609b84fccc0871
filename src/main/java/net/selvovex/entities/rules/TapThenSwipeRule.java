/*
 * Combines a TapRule and a SwipeRule over one action list, splitting it into a leading run of taps
 * and everything after it, and requires both sub-rules to match their part.
 */
package net.selvovex.entities.rules;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.actions.TapAction;

public class TapThenSwipeRule extends SquareRule {

    private final TapRule tapRule;
    private final SwipeRule swipeRule;

    public TapThenSwipeRule(TapRule tapRule, SwipeRule swipeRule) {
        this.tapRule = tapRule;
        this.swipeRule = swipeRule;
    }

    public TapRule getTapRule() {
        return tapRule;
    }

    public SwipeRule getSwipeRule() {
        return swipeRule;
    }

    @Override
    public boolean matches(List<SquareAction> actions) {
        List<SquareAction> taps = new ArrayList<>();
        List<SquareAction> swipes = new ArrayList<>();
        // Leading taps go to the tap rule; everything from the first non-tap on goes to the swipe rule.
        boolean tapping = true;
        for (SquareAction action : actions) {
            // Once tapping turns false it stays false: tap, tap, swipe, tap gives two taps and two
            // swipes, and the trailing tap fails SwipeRule's cast.
            if (!tapping || !(action instanceof TapAction)) {
                tapping = false;
                swipes.add(action);
            } else {
                taps.add(action);
            }
        }
        // Both sub-rules reject an empty list, so at least one tap and one swipe are needed.
        return tapRule.matches(taps) && swipeRule.matches(swipes);
    }
}
