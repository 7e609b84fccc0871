/*
 * Square with type code 7 storing an expression string and a number side by side; nothing checks
 * that they agree, and isSatisfied is inherited.
 */
package net.selvovex.entities.squares;

public class NumberMathSquareEntity extends SquareEntity {

    private int number;
    private String expression;

    public NumberMathSquareEntity() {
        super(7);
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
