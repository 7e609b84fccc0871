/*
 * Base implementation the square subclasses extend: a type code fixed by each subclass's
 * constructor, a mutable state and completion flag, an optional rule, and the list of actions made
 * on the square. isSatisfied is true once complete is set, otherwise only when the rule matches
 * the recorded actions.
 */
package net.selvovex.entities.squares;

import java.util.ArrayList;
import java.util.List;

import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.rules.SquareRule;

public class SquareEntity implements ISquareEntity {

    protected int type;
    protected int state;
    protected boolean complete;
    protected SquareRule rule;
    protected final List<SquareAction> actions;

    public SquareEntity(int type) {
        this.type = type;
        // Created once; getActions hands out this live list, so additions through it or addAction
        // both reach the rule.
        actions = new ArrayList<>();
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean isComplete() {
        return complete;
    }

    public void setRule(SquareRule rule) {
        this.rule = rule;
    }

    @Override
    public SquareRule getRule() {
        return rule;
    }

    @Override
    public boolean isSatisfied() {
        // complete short-circuits the rule; with no rule the square is unsatisfied unless
        // complete.
        return complete || (rule != null && rule.matches(actions));
    }

    @Override
    public void addAction(SquareAction action) {
        actions.add(action);
    }

    @Override
    public List<SquareAction> getActions() {
        return actions;
    }

    @Override
    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
