/*
 * Boxes one String name in a public, reassignable field.
 */
package model;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
