// Stand-in for SuperBottomSheet (com.andrefrsousa:SuperBottomSheet): a fragment shown as a material bottom sheet dialog.
package com.andrefrsousa.superbottomsheet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public abstract class SuperBottomSheetFragment extends BottomSheetDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), getTheme());
        setCancelable(isSheetCancelable());
        dialog.setCanceledOnTouchOutside(isSheetCancelableOnTouchOutside());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        View sheet = dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
        if (sheet == null) {
            return;
        }
        // This stub only sets the sheet's background colour, height and expanded state; the
        // SuperBottomSheet library also gives the sheet rounded corners, a dim amount and
        // status-bar colouring, none of which happen here.
        sheet.setBackgroundColor(getBackgroundColor());
        ViewGroup.LayoutParams params = sheet.getLayoutParams();
        params.height = getExpandedHeight();
        sheet.setLayoutParams(params);
        BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
        if (isSheetAlwaysExpanded()) {
            behavior.setSkipCollapsed(true);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
    }

    /** Whether the sheet opens fully expanded instead of at its peek height. */
    public boolean isSheetAlwaysExpanded() {
        return false;
    }

    /** Height of the expanded sheet in pixels, or a ViewGroup.LayoutParams constant. */
    public int getExpandedHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public boolean isSheetCancelable() {
        return true;
    }

    public boolean isSheetCancelableOnTouchOutside() {
        return true;
    }

    /** Colour drawn behind the sheet's content. */
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
