// Stand-in for NewbieGuide's GuideLayout (com.github.huburt-Hu:NewbieGuide): one page drawn over the activity.
package com.app.hubert.guide.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;

@SuppressLint("ViewConstructor")
public class GuideLayout extends FrameLayout {
    private final GuidePage page;
    private final Controller controller;
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuideLayout(Context context, GuidePage page, Controller controller) {
        super(context);
        this.page = page;
        this.controller = controller;
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setClickable(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (page.getLayoutResId() != 0) {
            View content = LayoutInflater.from(context).inflate(page.getLayoutResId(), this, false);
            addView(content);
            for (int id : page.getClickToDismissIds()) {
                View dismiss = content.findViewById(id);
                if (dismiss != null) {
                    dismiss.setOnClickListener(v -> controller.showNextPage());
                }
            }
        }
        for (HighLight highLight : page.getHighLights()) {
            RelativeGuide relativeGuide = highLight.getOptions() == null ? null : highLight.getOptions().relativeGuide;
            if (relativeGuide != null) {
                addRelativeGuide(highLight, relativeGuide);
            }
        }
    }

    private void addRelativeGuide(HighLight highLight, RelativeGuide guide) {
        View view = LayoutInflater.from(getContext()).inflate(guide.layout, this, false);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);
        view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                v.removeOnLayoutChangeListener(this);
                RectF rect = highLight.getRectF(GuideLayout.this);
                int w = v.getWidth();
                int h = v.getHeight();
                LayoutParams params = (LayoutParams) v.getLayoutParams();
                switch (guide.gravity) {
                    case Gravity.LEFT:
                        params.leftMargin = (int) (rect.left - w - guide.padding);
                        params.topMargin = (int) rect.top;
                        break;
                    case Gravity.TOP:
                        params.leftMargin = (int) rect.left;
                        params.topMargin = (int) (rect.top - h - guide.padding);
                        break;
                    case Gravity.RIGHT:
                        params.leftMargin = (int) (rect.right + guide.padding);
                        params.topMargin = (int) rect.top;
                        break;
                    case Gravity.BOTTOM:
                    default:
                        params.leftMargin = (int) rect.left;
                        params.topMargin = (int) (rect.bottom + guide.padding);
                        break;
                }
                v.setLayoutParams(params);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(page.getBackgroundColor());
        for (HighLight highLight : page.getHighLights()) {
            RectF rect = highLight.getRectF(this);
            switch (highLight.getShape()) {
                case CIRCLE:
                    canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2f, clearPaint);
                    break;
                case OVAL:
                    canvas.drawOval(rect, clearPaint);
                    break;
                case ROUND_RECTANGLE:
                    canvas.drawRoundRect(rect, highLight.getRound(), highLight.getRound(), clearPaint);
                    break;
                default:
                    canvas.drawRect(rect, clearPaint);
                    break;
            }
        }
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (HighLight highLight : page.getHighLights()) {
                HighlightOptions options = highLight.getOptions();
                if (options != null && options.onClickListener != null
                        && highLight.getRectF(this).contains(event.getX(), event.getY())) {
                    options.onClickListener.onClick(highLight.getView());
                    return true;
                }
            }
            if (page.isEverywhereCancelable()) {
                controller.showNextPage();
            }
        }
        return true;
    }
}
