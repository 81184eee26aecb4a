package model;

import com.lm.journal.an.activity.mood_diary.model.CyveNiaBackground;

/**
 * Wraps one background in a mutable object whose field can be replaced in place.
 */
public class BackgroundHolder {
    public CyveNiaBackground background;

    public BackgroundHolder(CyveNiaBackground background) {
        this.background = background;
    }
}
