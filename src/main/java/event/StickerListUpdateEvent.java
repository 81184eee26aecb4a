/*
 * Carries a list of pasterCodes strings set by the constructor.
 */
package event;

import java.util.List;

public class StickerListUpdateEvent {
    public List<String> pasterCodes;

    public StickerListUpdateEvent(List<String> pasterCodes) {
        this.pasterCodes = pasterCodes;
    }
}
