/*
 * Boxes one String text in a public, reassignable field.
 */
package model;

public class TextHolder {
    public String text;
    public TextHolder(String text) {
        this.text = text;
    }
}
