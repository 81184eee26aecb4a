/*
 * Server reply to a mood diary delete, adding nothing to Base2Entity.
 */
package com.lm.journal.an.network.entity.mood_diary;

import com.lm.journal.an.network.entity.Base2Entity;

public class MoodDiaryDelEntity extends Base2Entity {
}
