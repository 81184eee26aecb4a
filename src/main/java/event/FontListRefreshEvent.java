/*
 * Empty signal class; there is no data to read from it.
 */
package event;

public class FontListRefreshEvent {
}
