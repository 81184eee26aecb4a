/*
 * A bare notification type with no fields, separate from LoginEvent.
 */
package event;

public class LoginChangedEvent {
}
