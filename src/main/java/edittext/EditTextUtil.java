package edittext;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

/** Html text of the mood diary's text blocks, shown in the editors and views. */
public class EditTextUtil {

    /**
     * Makes stored block text ready for fromHtml: null is empty, and text without tags (plain
     * text) is escaped with its line breaks kept as &lt;br&gt;.
     */
    public static String convertHtml(Context context, String text) {
        if (text == null) return "";
        if (text.matches("(?s).*</?[a-zA-Z][^<>]*>.*")) return text;
        return TextUtils.htmlEncode(text).replace("\n", "<br>");
    }

    /** The styled text of the html, without the line breaks that the last paragraph adds. */
    public static CharSequence fromHtml(String html) {
        Spanned spanned = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
        int end = spanned.length();
        while (end > 0 && spanned.charAt(end - 1) == '\n') end--;
        return spanned.subSequence(0, end);
    }

    public static void moveCursorToEnd(EditText editText) {
        editText.setSelection(editText.getText().length());
    }
}
