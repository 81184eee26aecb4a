/*
 * Marker class without fields; only its type carries meaning.
 */
package event;

public class StickerCutoutChangeEvent {
}
