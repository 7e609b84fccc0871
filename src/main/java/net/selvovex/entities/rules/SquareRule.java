/*
 * Base for rules that judge a square's recorded action list; subclasses implement matches and use
 * the helpers below for emptiness and exact-type checks.
 */
package net.selvovex.entities.rules;

import java.io.Serializable;
import java.util.List;

import net.selvovex.entities.actions.SquareAction;

public abstract class SquareRule implements Serializable {

    public abstract boolean matches(List<SquareAction> actions);

    /**
     * Exact class equality, not instanceof; an empty list passes.
     */
    protected boolean allActionsOfClass(List<SquareAction> actions, Class clazz) {
        for (SquareAction action : actions) {
            if (!action.getClass().equals(clazz)) {
                return false;
            }
        }
        return true;
    }

    protected boolean hasActions(List actions) {
        return actions != null && actions.size() > 0;
    }
}
