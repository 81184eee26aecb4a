/*
 * Holds one lazily built PaintColorPickerFragment in a container of the activity and shows or
 * hides it. showPicker builds the fragment with the given color only the first time, then
 * showFragment either adds it or, if it is already added, shows it and passes the new color.
 * Commits here are asynchronous, so isAdded and isHidden may not reflect a transaction until the
 * fragment manager executes it.
 */
package com.lm.journal.an.fragment.color_picker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PaintColorPickerManager {
    public final FragmentActivity activity;
    public final int containerId;
    public  PaintColorPickerFragment fragment;

    public PaintColorPickerManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * Hiding keeps the fragment attached, so the next showPicker reuses it with its state.
     */
    public void hideFragment() {
        if (fragment == null) {
            return;
        }
        boolean hidden = fragment.isHidden();
        if (hidden) return;

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitAllowingStateLoss();
    }

    public final void showFragment(PaintColorPickerFragment fragment, int color) {
        boolean added = fragment.isAdded();
        if (added) {
            boolean hidden = fragment.isHidden();
            if (hidden) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
            }
            // Applied even when the fragment was already visible; on the first add, the color
            // given to the builder is used instead.
            fragment.selectColor(color);
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    public void showPicker(int color) {
        if (fragment == null) {
            fragment = new PaintColorPickerFragment.Builder().setColor(color).build();
        }
        showFragment(fragment, color);
    }

    public PaintColorPickerFragment getFragment() {
        return fragment;
    }

}
