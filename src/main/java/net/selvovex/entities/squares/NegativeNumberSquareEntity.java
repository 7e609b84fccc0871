/*
 * Number square with type code 9; getText renders the stored int, so -3 shows as "-3".
 */
package net.selvovex.entities.squares;

public class NegativeNumberSquareEntity extends SquareEntity {

    private int number;

    public NegativeNumberSquareEntity() {
        super(9);
    }

    public String getText() {
        return String.valueOf(number);
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
