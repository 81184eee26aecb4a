/*
 * Carries one TemplateListEntity.ListDTO item, set by the constructor, for subscribers to read.
 */
package event;

import com.lm.journal.an.network.entity.TemplateListEntity;

public class TemplateCollectEvent {
    public TemplateListEntity.ListDTO item;

    public TemplateCollectEvent(TemplateListEntity.ListDTO item) {
        this.item = item;
    }
}
