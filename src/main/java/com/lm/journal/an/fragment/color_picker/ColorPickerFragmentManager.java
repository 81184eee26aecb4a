/*
 * Keeps one lazily built ColorPickerFragment in a container of the activity and switches it
 * between shown and hidden. Each show variant builds the fragment with its own builder options
 * only while the field is still null, then hands off to showFragment. On first use showFragment
 * adds the fragment; after that it shows it and pushes the new page, alpha and color into it. The
 * fragment is kept after the first build, so the variant called first fixes the builder options,
 * and later variants change only the page and colors. Every transaction is committed
 * synchronously, so isAdded and isHidden already reflect it on the next call.
 */
package com.lm.journal.an.fragment.color_picker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class ColorPickerFragmentManager {
    public final FragmentActivity activity;
    public final int containerId;
    public  ColorPickerFragment fragment;

    public ColorPickerFragmentManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    /**
     * Does nothing before any show call or while the fragment is already hidden. Hiding keeps the
     * fragment attached, so a later show reuses it with its state.
     */
    public void hideFragment() {
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) return;

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(fragment);
        transaction.commitNowAllowingStateLoss();
    }

    public void showPicker(int alpha, int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(alpha, color).hideTransparentSeekbar().build();
        }
        showFragment(fragment, -1, alpha, color);
    }

    /**
     * On the first add, page, alpha and color are not applied here; the fragment starts with the
     * values passed to its builder.
     */
    public final void showFragment(ColorPickerFragment fragment, int page, int alpha, int color) {
        boolean added = fragment.isAdded();
        if (added) {
            boolean hidden = fragment.isHidden();
            if (hidden) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commitNowAllowingStateLoss();
            }
            // Runs even when the fragment was already visible, so a repeated call retargets the
            // open picker instead of adding a second one.
            fragment.changeShowPage(page);
            fragment.selectColor(alpha, color);
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void showPlainPicker(int alpha, int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(alpha, color).build();
        }
        showFragment(fragment, -1, alpha, color);
    }

    /**
     * Alpha is fixed at 100 both for the builder and for every later update, so any alpha the
     * fragment held before is overwritten.
     */
    public void showWithBrightness(int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().hideTransparentSeekbar().setColorAndAlpha(100, color).build();
        }
        showFragment(fragment, -1, 100, color);
    }

    /**
     * Only this variant passes a real page to showFragment; the others pass -1.
     */
    public void showAtPage(int page, int alpha, int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(alpha, color).setPage(page).build();
        }
        showFragment(fragment, page, alpha, color);
    }

    public void showWithoutTabs(int alpha, int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(alpha, color).hideCloseButton().build();
        }
        showFragment(fragment, -1, alpha, color);
    }

    public void showMinimal(int alpha, int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(alpha, color).hideCloseButton().hideCatchColorButton().build();
        }
        showFragment(fragment, -1, alpha, color);
    }

    public ColorPickerFragment getFragment() {
        return fragment;
    }

}
