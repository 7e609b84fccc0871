/*
 * Text square with type code 4; the inherited rule decides isSatisfied.
 */
package net.selvovex.entities.squares;

public class SwipeTextSquareEntity extends SquareEntity {

    private String text;

    public SwipeTextSquareEntity() {
        super(4);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
