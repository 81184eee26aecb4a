/*
 * Boxes one MoodDiaryBackground in a public, reassignable field.
 */
package model;

import com.lm.journal.an.activity.mood_diary.model.MoodDiaryBackground;

public class BackgroundHolder {
    public MoodDiaryBackground background;

    public BackgroundHolder(MoodDiaryBackground background) {
        this.background = background;
    }
}
