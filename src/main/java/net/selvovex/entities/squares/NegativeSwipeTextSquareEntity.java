/*
 * Text square with type code 5; the inherited rule and recorded actions decide isSatisfied.
 */
package net.selvovex.entities.squares;

public class NegativeSwipeTextSquareEntity extends SquareEntity {

    private String text;

    public NegativeSwipeTextSquareEntity() {
        super(5);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
