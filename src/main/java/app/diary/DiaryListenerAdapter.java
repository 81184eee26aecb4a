/*
 * Supplies empty bodies for the DiaryItemViewListener callbacks, so a subclass overrides only the
 * diary events it cares about. Every method here returns at once and keeps no state.
 */
package app.diary;

import android.view.View;

import com.lm.journal.an.bean.diary.RevokeProperty;
import com.lm.journal.an.weiget.diary.LaceLayout;

import java.util.List;

import app.drawing.Point2;
import listener.DiaryItemViewListener;

/**
 * The class is concrete, so it can also be created as it is, as a listener that ignores every
 * callback it receives.
 */
public class DiaryListenerAdapter implements DiaryItemViewListener {
    @Override
    public void clickCustomBgListener() {

    }

    @Override
    public void copy(View view) {

    }

    @Override
    public void onDiaryViewListener(View v) {

    }

    @Override
    public void diaryChangeListener(View v, int action, RevokeProperty property) {

    }

    @Override
    public void diaryLaceChangeListener(LaceLayout laceLayout, List<Point2> points, int action, RevokeProperty property) {

    }

    @Override
    public void onDiaryDelViewListener(View v) {

    }

    @Override
    public void onDiaryItemViewDoubleClicked(View view) {

    }

    @Override
    public void onDiaryChangeListener() {

    }

    @Override
    public void onAttachToView(View view) {

    }

    @Override
    public void adjustLayout() {

    }

    @Override
    public void onMoveListener() {

    }

    @Override
    public void onUpListener() {

    }
}
