/*
 * Square with type code 21 holding five ints, each set and read independently through plain
 * accessors. None of them feeds isSatisfied, which comes from SquareEntity's rule and actions.
 */
package net.selvovex.entities.squares;

public class NegativeSwipeColorColorSquareEntity extends SquareEntity {

    /**
     * All five are 0 until set, take any int without checks, and are serialized with the square.
     */
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private int fifthValue;

    public NegativeSwipeColorColorSquareEntity() {
        super(21);
    }

    public int getFirstValue() {
        return firstValue;
    }

    public void setFirstValue(int firstValue) {
        this.firstValue = firstValue;
    }

    public int getSecondValue() {
        return secondValue;
    }

    public void setSecondValue(int secondValue) {
        this.secondValue = secondValue;
    }

    public int getThirdValue() {
        return thirdValue;
    }

    public void setThirdValue(int thirdValue) {
        this.thirdValue = thirdValue;
    }

    public int getFourthValue() {
        return fourthValue;
    }

    public void setFourthValue(int fourthValue) {
        this.fourthValue = fourthValue;
    }

    public int getFifthValue() {
        return fifthValue;
    }

    public void setFifthValue(int fifthValue) {
        this.fifthValue = fifthValue;
    }
}
