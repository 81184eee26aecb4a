/*
 * Carries a fontName and fontCode pair, both set in the constructor.
 */
package event;

public class FontSelectEvent {
    public String fontName;
    public String fontCode;

    public FontSelectEvent(String fontName, String fontCode) {
        this.fontName = fontName;
        this.fontCode = fontCode;
    }
}
