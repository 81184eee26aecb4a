/*
 * No fields; an instance signals only by being delivered.
 */
package event;

public class StickerTagRefreshEvent {
}
