/*
 * A generic field-less signal; subscribers match it by class.
 */
package event;

public class RefreshEvent {
}
