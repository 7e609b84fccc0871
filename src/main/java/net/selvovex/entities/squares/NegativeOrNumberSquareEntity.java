/*
 * Square with type code 12 holding text and two numbers; getText returns the text as set rather
 * than deriving it from the numbers.
 */
package net.selvovex.entities.squares;

public class NegativeOrNumberSquareEntity extends SquareEntity {

    private String text;
    private int firstNumber;
    private int secondNumber;

    public NegativeOrNumberSquareEntity() {
        super(12);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Both numbers are replaced together; each is 0 until set.
     */
    public void setNumbers(int number1, int number2) {
        this.firstNumber = number1;
        this.secondNumber = number2;
    }
}
