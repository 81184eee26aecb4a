/*
 * Carries two boolean flags, isShowH5Ad and isShieldChat, both set by the constructor.
 */
package event;

public class ConfigChangedEvent {
    public boolean isShowH5Ad;
    public boolean isShieldChat;

    public ConfigChangedEvent(boolean isShowH5Ad, boolean isShieldChat) {
        this.isShowH5Ad = isShowH5Ad;
        this.isShieldChat = isShieldChat;
    }
}
