/*
 * Field-less event; its class is all a subscriber receives.
 */
package event;

public class ShowUiEvent {
}
