package listener;

import android.view.View;

import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.diary.LaceLayout;

import java.util.List;

import app.drawing.Point2;

/**
 * Callbacks of the items on a diary page (text, image, sticker and lace views) to their editor.
 */
public interface DiaryItemViewListener {
    void clickCustomBgListener();

    void copy(View view);

    void onDiaryViewListener(View v);

    void diaryChangeListener(View v, int action, RevokeProperty property);

    void diaryLaceChangeListener(LaceLayout laceLayout, List<Point2> points, int action, RevokeProperty property);

    void onDiaryDelViewListener(View v);

    void onDiaryItemViewDoubleClicked(View view);

    void onDiaryChangeListener();

    void onAttachToView(View view);

    void adjustLayout();

    void onMoveListener();

    void onUpListener();
}
