/*
 * Square with type code 8 holding four ints and a text, each set and read independently through
 * plain accessors. None of them feeds isSatisfied, which comes from SquareEntity's rule and
 * actions.
 */
package net.selvovex.entities.squares;

public class SwipeColorSquareEntity extends SquareEntity {

    /**
     * The ints are 0 and the text null until set; no setter checks its value.
     */
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    private String text;

    public SwipeColorSquareEntity() {
        super(8);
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
