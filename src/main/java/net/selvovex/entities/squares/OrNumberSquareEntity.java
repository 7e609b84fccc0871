/*
 * Text square with type code 11; the inherited rule decides isSatisfied.
 */
package net.selvovex.entities.squares;

public class OrNumberSquareEntity extends SquareEntity {

    private String text;

    public OrNumberSquareEntity() {
        super(11);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
