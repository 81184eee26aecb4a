// Stand-in for AREditText (chinalwb Android-Rich-text-Editor): an EditText with bullet/number lists and HTML output.
package com.chinalwb.are;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AlignmentSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.spans.ListBulletSpan;
import com.chinalwb.are.spans.ListNumberSpan;

public class AREditText extends AppCompatEditText {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(AREditText editText, int selStart, int selEnd);
    }

    private OnSelectionChangedListener mOnSelectionChangedListener;

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AREditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        mOnSelectionChangedListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mOnSelectionChangedListener != null) {
            mOnSelectionChangedListener.onSelectionChanged(this, selStart, selEnd);
        }
    }

    /** Turns the selected paragraphs into a bullet list, or back into plain text if they already are one. */
    public void listBullet() {
        toggleList(ListBulletSpan.class);
    }

    /** Turns the selected paragraphs into a numbered list, or back into plain text if they already are one. */
    public void listNumber() {
        toggleList(ListNumberSpan.class);
    }

    /** Makes the selected text bold, or plain again if it all is bold already. */
    public void bold() {
        toggleStyle(new StyleSpan(Typeface.BOLD));
    }

    /** Underlines the selected text, or removes the underline if it all is underlined already. */
    public void underline() {
        toggleStyle(new UnderlineSpan());
    }

    /** Gives the selected text this colour. */
    public void color(int color) {
        replaceStyle(new ForegroundColorSpan(color));
    }

    /** Gives the selected text a shadow of this colour. */
    public void shadow(int color) {
        replaceStyle(new ShadowSpan(color));
    }

    public void alignmentNormal() {
        setAlignment(Layout.Alignment.ALIGN_NORMAL);
    }

    public void alignmentCenter() {
        setAlignment(Layout.Alignment.ALIGN_CENTER);
    }

    public void alignmentOpposite() {
        setAlignment(Layout.Alignment.ALIGN_OPPOSITE);
    }

    /** A text shadow as a span. */
    public static class ShadowSpan extends CharacterStyle {
        private final int mColor;

        public ShadowSpan(int color) {
            mColor = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setShadowLayer(2, 1, 1, mColor);
        }
    }

    private boolean isStyle(Object span, Object style) {
        if (style instanceof StyleSpan) {
            return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == ((StyleSpan) style).getStyle();
        }
        return style.getClass().isInstance(span);
    }

    private void toggleStyle(Object style) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || start >= end) {
            return;
        }
        // Covered when every character of the selection lies under such a span.
        boolean covered = true;
        for (int i = start; i < end && covered; i++) {
            boolean found = false;
            for (Object span : text.getSpans(i, i + 1, Object.class)) {
                found |= isStyle(span, style);
            }
            covered = found;
        }
        removeStyle(text, style, start, end);
        if (!covered) {
            text.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        invalidate();
    }

    private void replaceStyle(Object style) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (start < 0 || start >= end) {
            return;
        }
        removeStyle(text, style, start, end);
        text.setSpan(style, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        invalidate();
    }

    /** Takes spans like style off [start, end), keeping the parts of them outside it. */
    private void removeStyle(Editable text, Object style, int start, int end) {
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (!isStyle(span, style)) {
                continue;
            }
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            if (spanStart < start) {
                text.setSpan(copyOf(span), spanStart, start, flags);
            }
            if (spanEnd > end) {
                text.setSpan(copyOf(span), end, spanEnd, flags);
            }
        }
    }

    private static Object copyOf(Object span) {
        if (span instanceof StyleSpan) {
            return new StyleSpan(((StyleSpan) span).getStyle());
        }
        if (span instanceof ForegroundColorSpan) {
            return new ForegroundColorSpan(((ForegroundColorSpan) span).getForegroundColor());
        }
        if (span instanceof ShadowSpan) {
            return new ShadowSpan(((ShadowSpan) span).mColor);
        }
        return new UnderlineSpan();
    }

    /** Aligns the paragraphs of the selection. */
    private void setAlignment(Layout.Alignment alignment) {
        Editable text = getEditableText();
        int start = paragraphStart(text, Math.max(0, getSelectionStart()));
        int end = paragraphEnd(text, Math.max(0, getSelectionEnd()));
        for (AlignmentSpan span : text.getSpans(start, end, AlignmentSpan.class)) {
            text.removeSpan(span);
        }
        text.setSpan(new AlignmentSpan.Standard(alignment), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        invalidate();
    }

    private void toggleList(Class<?> type) {
        Editable text = getEditableText();
        int selStart = Math.max(0, getSelectionStart());
        int selEnd = Math.max(selStart, getSelectionEnd());
        int start = paragraphStart(text, selStart);
        int end = paragraphEnd(text, selEnd);
        boolean hadType = false;
        for (Object span : text.getSpans(start, end, Object.class)) {
            if (span instanceof ListBulletSpan || span instanceof ListNumberSpan) {
                hadType |= type.isInstance(span);
                start = Math.min(start, text.getSpanStart(span));
                end = Math.max(end, text.getSpanEnd(span));
                text.removeSpan(span);
            }
        }
        if (!hadType) {
            Object span = type == ListBulletSpan.class ? new ListBulletSpan() : new ListNumberSpan();
            text.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        invalidate();
    }

    /** The text as HTML: list paragraphs as ul/ol items, the others as Html makes them. */
    public String getHtml() {
        Editable text = getEditableText();
        StringBuilder html = new StringBuilder();
        String openList = null;
        int start = 0;
        int length = text.length();
        while (start < length) {
            int end = paragraphEnd(text, start);
            String listTag = listTag(text, start, end);
            if (listTag == null ? openList != null : !listTag.equals(openList)) {
                if (openList != null) {
                    html.append("</").append(openList).append('>');
                }
                if (listTag != null) {
                    html.append('<').append(listTag).append('>');
                }
                openList = listTag;
            }
            if (listTag != null) {
                html.append("<li>").append(inlineHtml(text, start, end)).append("</li>");
            } else {
                html.append(paragraphHtml(text, start, end));
            }
            start = end + 1;
        }
        if (openList != null) {
            html.append("</").append(openList).append('>');
        }
        return html.toString();
    }

    private static String listTag(Spanned text, int start, int end) {
        if (text.getSpans(start, end, ListNumberSpan.class).length > 0) {
            return "ol";
        }
        if (text.getSpans(start, end, ListBulletSpan.class).length > 0) {
            return "ul";
        }
        return null;
    }

    /** Html of one paragraph, with the paragraph tag (and alignment) Html gives it. */
    @SuppressWarnings("deprecation")
    private static String paragraphHtml(Spanned text, int start, int end) {
        return start >= end ? "<p></p>" : Html.toHtml(new SpannableString(text.subSequence(start, end))).trim();
    }

    /** Html of one paragraph's characters and styles, without the paragraph tag Html adds. */
    @SuppressWarnings("deprecation")
    private static String inlineHtml(Spanned text, int start, int end) {
        if (start >= end) {
            return "";
        }
        String html = Html.toHtml(new SpannableString(text.subSequence(start, end))).trim();
        if (html.startsWith("<p")) {
            html = html.substring(html.indexOf('>') + 1);
        }
        if (html.endsWith("</p>")) {
            html = html.substring(0, html.length() - 4);
        }
        return html;
    }

    static int paragraphStart(CharSequence text, int offset) {
        int start = offset;
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        return start;
    }

    static int paragraphEnd(CharSequence text, int offset) {
        int end = offset;
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return end;
    }
}
