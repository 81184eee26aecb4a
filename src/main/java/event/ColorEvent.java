/*
 * Empty marker class with no state to read or set.
 */
package event;

public class ColorEvent {
}
