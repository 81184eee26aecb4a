package com.lm.journal.an.fragment.color_picker;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Holds one ColorPickerFragment per manager. Builder options, such as hidden seekbar or close
 * button, apply only when it is first created. Later show calls reuse it and change only page,
 * color and alpha.
 */
public class ColorPickerFragmentManager {
    public final FragmentActivity activity;
    public final int containerId;
    public  ColorPickerFragment fragment;

    public ColorPickerFragmentManager(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    public void hideFragment() {
        if (fragment == null) {
            return;
        }
        if (fragment.isHidden()) return;

        FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        transaction.hide(fragment);
        // commitNow runs at once, so isHidden() is current on return. Allowing state loss lets it
        // run after the state is saved.
        transaction.commitNowAllowingStateLoss();
    }

    public void showPicker(int color, int alpha) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(color, alpha).hideTransparentSeekbar().build();
        }
        showFragment(fragment, -1, color, alpha);
    }

    /**
     * The first show only adds the fragment; page, color and alpha then come from the builder
     * arguments. Later shows unhide it and push the new values. Every caller except showAtPage
     * passes page -1.
     */
    public final void showFragment(ColorPickerFragment fragment, int page, int color, int alpha) {
        boolean added = fragment.isAdded();
        if (added) {
            boolean hidden = fragment.isHidden();
            if (hidden) {
                FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.show(fragment);
                transaction.commitNowAllowingStateLoss();
            }
            fragment.changeShowPage(page);
            fragment.selectColor(color, alpha);
        } else {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commitNowAllowingStateLoss();
        }
    }

    public void showPlainPicker(int color, int alpha) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(color, alpha).build();
        }
        showFragment(fragment, -1, color, alpha);
    }

    public void showWithBrightness(int color) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().hideTransparentSeekbar().setColorAndAlpha(100, color).build();
        }
        showFragment(fragment, -1, 100, color);
    }

    public void showAtPage(int page, int color, int alpha) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(color, alpha).setPage(page).build();
        }
        showFragment(fragment, page, color, alpha);
    }

    public void showWithoutTabs(int color, int alpha) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(color, alpha).hideCloseButton().build();
        }
        showFragment(fragment, -1, color, alpha);
    }

    public void showMinimal(int color, int alpha) {
        if (fragment == null) {
            fragment = new ColorPickerFragment.ColorPickerBuilder().setColorAndAlpha(color, alpha).hideCloseButton().hideCatchColorButton().build();
        }
        showFragment(fragment, -1, color, alpha);
    }

    public ColorPickerFragment getFragment() {
        return fragment;
    }

}
