/*
 * Contract for a square: type code, state, rule, recorded actions and completion flag, with
 * isSatisfied combining them; SquareEntity supplies the shared implementation.
 */
package net.selvovex.entities.squares;

import java.io.Serializable;
import java.util.List;

import net.selvovex.entities.actions.SquareAction;
import net.selvovex.entities.rules.SquareRule;

public interface ISquareEntity extends Serializable {

    void setState(int state);

    int getState();

    int getType();

    SquareRule getRule();

    boolean isSatisfied();

    void addAction(SquareAction action);

    List<SquareAction> getActions();

    void setComplete(boolean complete);

    boolean isComplete();
}
