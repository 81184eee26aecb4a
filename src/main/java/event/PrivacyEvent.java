/*
 * One public int isPublic with no constructor, set after creation.
 */
package event;

public class PrivacyEvent {
    public int isPublic;
}
