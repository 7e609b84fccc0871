/*
 * Named colour value whose equality and hash use only rgb, so two entries with different names but
 * the same rgb count as one colour.
 */
package net.selvovex.entities.color;

import java.io.Serializable;

public class ColorEntity implements Serializable {

    public final String name;
    public final int rgb;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ColorEntity that = (ColorEntity) o;
        // The name is ignored; only the packed rgb int decides equality.
        return rgb == that.rgb;
    }

    @Override
    public int hashCode() {
        return rgb;
    }

    public ColorEntity(String name, int rgb) {
        this.name = name;
        this.rgb = rgb;
    }
}
