/*
 * Carries a single loginType string, assigned once in the constructor.
 */
package event;

public class BindEvent {
    public String loginType;

    public BindEvent(String loginType) {
        this.loginType = loginType;
    }
}
