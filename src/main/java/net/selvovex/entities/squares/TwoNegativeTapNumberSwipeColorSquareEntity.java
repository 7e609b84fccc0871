/*
 * Square with type code 16 holding four ints and two texts, each set and read independently
 * through plain accessors. None of these values feeds isSatisfied, which comes from SquareEntity's
 * rule and recorded actions.
 */
package net.selvovex.entities.squares;

public class TwoNegativeTapNumberSwipeColorSquareEntity extends SquareEntity {

    /**
     * The four ints are 0 until set and accept any value without checks.
     */
    private int firstValue;
    private int secondValue;
    private int thirdValue;
    private int fourthValue;
    /**
     * Both texts stay null until set; the setters store them as given.
     */
    private String firstText;
    private String secondText;

    public TwoNegativeTapNumberSwipeColorSquareEntity() {
        super(16);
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

    public String getFirstText() {
        return firstText;
    }

    public void setFirstText(String firstText) {
        this.firstText = firstText;
    }

    public String getSecondText() {
        return secondText;
    }

    public void setSecondText(String secondText) {
        this.secondText = secondText;
    }

}
