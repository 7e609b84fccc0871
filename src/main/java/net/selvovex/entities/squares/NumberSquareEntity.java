/*
 * Number square with type code 2; getText gives the decimal form and getNumber the raw int.
 */
package net.selvovex.entities.squares;

public class NumberSquareEntity extends SquareEntity {

    private int number;

    public NumberSquareEntity() {
        super(2);
    }

    public String getText() {
        return String.valueOf(number);
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
