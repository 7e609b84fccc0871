/*
 * Text square with type code 13; the inherited rule and recorded actions decide isSatisfied.
 */
package net.selvovex.entities.squares;

public class NegativeOrSwipeTextSquareEntity extends SquareEntity {

    private String text;

    public NegativeOrSwipeTextSquareEntity() {
        super(13);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
