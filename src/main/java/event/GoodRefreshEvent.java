/*
 * Carries one GoodEntity.GoodBean from the bonus entities, set by the constructor.
 */
package event;

import com.lm.journal.an.network.entity.bonus.GoodEntity;

public class GoodRefreshEvent {
    public GoodEntity.GoodBean goodBean;

    public GoodRefreshEvent(GoodEntity.GoodBean goodBean) {
        this.goodBean = goodBean;
    }
}
