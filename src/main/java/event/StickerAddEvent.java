/*
 * Carries one DiaryStickerItem, given through the constructor, to its subscribers.
 */
package event;

import com.lm.journal.an.bean.diary.DiaryStickerItem;

public class StickerAddEvent {
    public DiaryStickerItem sticker;

    public StickerAddEvent(DiaryStickerItem sticker) {
        this.sticker = sticker;
    }
}
