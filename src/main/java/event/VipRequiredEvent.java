/*
 * A field-less signal; subscribers learn nothing beyond its type.
 */
package event;

public class VipRequiredEvent {
}
