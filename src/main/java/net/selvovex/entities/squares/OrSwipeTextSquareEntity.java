/*
 * Text square with type code 14; the inherited rule decides isSatisfied.
 */
package net.selvovex.entities.squares;

public class OrSwipeTextSquareEntity extends SquareEntity {

    private String text;

    public OrSwipeTextSquareEntity() {
        super(14);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
