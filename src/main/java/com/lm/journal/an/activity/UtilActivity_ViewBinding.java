/*
 * Binds the two grid views of UtilActivity from its layout and clears them again. The one-argument
 * constructor searches under the window's decor view, and unbind() can run only once.
 */
package com.lm.journal.an.activity;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lm.journal.an.R;

public class UtilActivity_ViewBinding implements Unbinder {
	public UtilActivity target;

	@UiThread
	public UtilActivity_ViewBinding(UtilActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public UtilActivity_ViewBinding(UtilActivity target, View source) {
		this.target = target;

		// findRequiredViewAsType throws if the id is missing or has another view type, and names
		// the field in the message.
		target.mCommonGridView = Utils.findRequiredViewAsType(source, R.id.commonGridView, "field 'mCommonGridView'", GridView.class);
		target.mDuckGridView = Utils.findRequiredViewAsType(source, R.id.duckGridView, "field 'mDuckGridView'", GridView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		UtilActivity target = this.target;
		// A second unbind() call throws because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCommonGridView = null;
		target.mDuckGridView = null;
	}
}
