/*
 * No payload: receiving an instance is itself the whole message.
 */
package event;

public class CloseEvent {
}
