/*
 * Tracks whether the soft keyboard is showing by watching a view's global layout changes and
 * comparing the window's visible frame with the root view height. It also offers static helpers to
 * show or hide the keyboard. registerKeyboardListener installs the layout listener and reports
 * only changes in visibility. unregisterKeyboardListener removes the listener kept in the fields.
 * bindKeyboardResize uses the same mechanism to size another view to the keyboard.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardHeightObserver {
    public View contentView;

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Last reported state; it starts false, so layouts with the keyboard hidden report nothing
     * until it first appears.
     */
    public boolean keyboardVisible;

    /** 隐藏软键盘 */
    public static void hideKeyboard(Activity activity) {
        //拿到InputMethodManager
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        //如果window上view获取焦点 && view不为空
        if (imm.isActive() && activity.getCurrentFocus()!=null && activity.getCurrentFocus().getWindowToken()!=null ) {
            //隐藏软键盘
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }



    /**
     * Makes the field focusable and focused before asking InputMethodManager to show the keyboard;
     * a null EditText is ignored.
     */
    public static void showKeyboard(EditText editText){
        if (editText != null){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0) ;
        }
    }

    public KeyboardHeightObserver() {
    }

    /**
     * Only one registration is tracked: a second call overwrites the stored view and listener.
     */
    public void registerKeyboardListener(View view, final OnKeyboardToggleListener listener) {
        if (view == null){
            return;
        }
        contentView = view;
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                int height = contentView.getRootView().getHeight();
                // Keyboard height is the part of the root view below the visible frame, e.g. a
                // 2400 px root with visible bottom 1500 gives 900.
                int keyboardHeightCurrent = height - visibleFrame.bottom;

                // Over a third of the root height counts as a keyboard, so 900 > 800 reads as
                // visible, while a 130 px strip reads as hidden.
                final boolean isKeyboardVisible = keyboardHeightCurrent > height / 3;

                // Layouts that leave the state unchanged return here, so the listener fires only
                // on transitions.
                if (keyboardVisible == isKeyboardVisible) {
                    return;
                }

                keyboardVisible = isKeyboardVisible;

                if (listener != null) {
                    listener.onKeyboardToggled(isKeyboardVisible, keyboardHeightCurrent);
                }
            }
        };

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @SuppressLint("NewApi")
    public void unregisterKeyboardListener() {
        // A second call does nothing because contentView is cleared after removal.
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

            contentView = null;
        }
    }

    public void bindKeyboardResize(final View view , final View resizeView){
        registerKeyboardListener(view, new OnKeyboardToggleListener() {
            @Override
            public void onKeyboardToggled(boolean isKeyboardVisible, int keyboardHeight) {
                ViewGroup.LayoutParams layoutParams = resizeView.getLayoutParams();

                // When shown, the resize view takes the keyboard height, minus the navigation bar
                // height when NavigationBarUtils.isKeyboardVisible(view) is true; when hidden it
                // collapses to 0.
                if (isKeyboardVisible) {
                    layoutParams.height = keyboardHeight;

                    if (NavigationBarUtils.isKeyboardVisible(view)) {
                        layoutParams.height -= NavigationBarUtils.getNavigationBarHeight();
                    }

                } else {
                    layoutParams.height = 0;
                }

                resizeView.setLayoutParams(layoutParams);
            }
        });
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardToggled(boolean isKeyboardVisible, int keyboardHeight);
    }
}
