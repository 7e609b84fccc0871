/*
 * Matches a sequence of swipes position by position: the number of actions must equal the number
 * of direction groups, and the i-th swipe's direction must be one of the directions in group i.
 */
package net.selvovex.entities.rules;

import java.util.List;

import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.actions.SwipeAction;

public class SwipeRule extends SquareRule {

    private final List<List<Integer>> directionGroups;

    public SwipeRule(List<List<Integer>> directionGroups) {
        this.directionGroups = directionGroups;
    }

    public List<List<Integer>> getDirectionGroups() {
        return directionGroups;
    }

    @Override
    public boolean matches(List<SquareAction> actions) {
        // Any exception, such as a non-swipe action failing the cast or a null group, makes the
        // rule return false instead of propagating.
        try {
            if (!hasActions(actions)) {
                return false;
            }
            if (actions.size() == directionGroups.size()) {
                boolean correctDirection;
                int i = 0, length = directionGroups.size();
                while (i < length) {
                    correctDirection = false;
                    List<Integer> directions = directionGroups.get(i);
                    SquareAction action = actions.get(i);
                    for (Integer direction : directions) {
                        // With groups [[1,2],[3]], swipes 2 then 3 pass, while 3 then 3 fails at
                        // position 0.
                        if (((SwipeAction) action).direction == direction) {
                            correctDirection = true;
                            break;
                        }
                    }
                    if (!correctDirection) {
                        return false;
                    }
                    i++;
                }
                // Reached only after every position matched; the exact-type check still rejects
                // SwipeAction subclasses.
                return allActionsOfClass(actions, SwipeAction.class);
            }
            return false;
        } catch (Throwable throwable) {
            return false;
        }
    }
}
