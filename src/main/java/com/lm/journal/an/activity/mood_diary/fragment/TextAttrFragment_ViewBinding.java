/*
 * Wires a TextAttrFragment to its inflated layout. The constructor looks up each required view by
 * id, stores it in the fragment's fields, and gives each of the seven clickable rows a debouncing
 * click listener that forwards to the fragment's onClickView. Those seven clickable views are also
 * kept in this object's own fields so that unbind can later detach their listeners. unbind clears
 * the fragment's view fields, removes the listeners and drops the references, and a second call
 * throws IllegalStateException.
 */
package com.lm.journal.an.activity.mood_diary.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lm.journal.an.R;
import com.lm.journal.an.weiget.JournalTextView;

public class TextAttrFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, and that null also marks the
   * binding as already cleared.
   */
  public TextAttrFragment target;

  /**
   * Holds the line-spacing decrease row so unbind can remove its click listener. viewSource1 to
   * viewSource6 do the same for the other six clickable rows, in the order they are bound below.
   */
  public View viewSource;

  public View viewSource1;

  public View viewSource2;

  public View viewSource3;

  public View viewSource4;

  public View viewSource5;

  public View viewSource6;

  @UiThread
  public TextAttrFragment_ViewBinding(final TextAttrFragment target, View source) {
    this.target = target;

    target.rvColorList = Utils.findRequiredViewAsType(source, R.id.rvColorList, "field 'rvColorList'", RecyclerView.class);
    target.rvShadowColorList = Utils.findRequiredViewAsType(source, R.id.rvShadowColorList, "field 'rvShadowColorList'", RecyclerView.class);
    // The view is fetched once as a plain View, cast into the fragment field, and then given the
    // listener, so the same instance is both the field value and the click source.
    viewSource = Utils.findRequiredView(source, R.id.llDecreaseLineSpacing, "field 'llDecreaseLineSpacing' and method 'onClickView'");
    target.llDecreaseLineSpacing = Utils.castView(viewSource, R.id.llDecreaseLineSpacing, "field 'llDecreaseLineSpacing'", LinearLayout.class);
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so a
    // fast double tap on a row reaches onClickView once.
    viewSource.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view itself is passed on, so onClickView has to tell the seven rows apart by
        // the view's id.
        target.onClickView(v);
      }
    });
    target.ivDecreaseLineSpacing = Utils.findRequiredViewAsType(source, R.id.ivDecreaseLineSpacing, "field 'ivDecreaseLineSpacing'", ImageView.class);
    viewSource1 = Utils.findRequiredView(source, R.id.llIncreaseLineSpacing, "field 'llIncreaseLineSpacing' and method 'onClickView'");
    target.llIncreaseLineSpacing = Utils.castView(viewSource1, R.id.llIncreaseLineSpacing, "field 'llIncreaseLineSpacing'", LinearLayout.class);
    viewSource1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivIncreaseLineSpacing = Utils.findRequiredViewAsType(source, R.id.ivIncreaseLineSpacing, "field 'ivIncreaseLineSpacing'", ImageView.class);
    target.tvLineSpacing = Utils.findRequiredViewAsType(source, R.id.tvLineSpacing, "field 'tvLineSpacing'", JournalTextView.class);
    viewSource2 = Utils.findRequiredView(source, R.id.llDecreaseLetterSpacing, "field 'llDecreaseLetterSpacing' and method 'onClickView'");
    target.llDecreaseLetterSpacing = Utils.castView(viewSource2, R.id.llDecreaseLetterSpacing, "field 'llDecreaseLetterSpacing'", LinearLayout.class);
    viewSource2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivDecreaseLetterSpacing = Utils.findRequiredViewAsType(source, R.id.ivDecreaseLetterSpacing, "field 'ivDecreaseLetterSpacing'", ImageView.class);
    viewSource3 = Utils.findRequiredView(source, R.id.llIncreaseLetterSpacing, "field 'llIncreaseLetterSpacing' and method 'onClickView'");
    target.llIncreaseLetterSpacing = Utils.castView(viewSource3, R.id.llIncreaseLetterSpacing, "field 'llIncreaseLetterSpacing'", LinearLayout.class);
    viewSource3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivIncreaseLetterSpacing = Utils.findRequiredViewAsType(source, R.id.ivIncreaseLetterSpacing, "field 'ivIncreaseLetterSpacing'", ImageView.class);
    target.tvLetterSpacing = Utils.findRequiredViewAsType(source, R.id.tvLetterSpacing, "field 'tvLetterSpacing'", TextView.class);
    // This container is bound only as a field and gets no click listener.
    target.llLineAndLetterSpacing = Utils.findRequiredViewAsType(source, R.id.llLineAndLetterSpacing, "field 'llLineAndLetterSpacing'", LinearLayout.class);
    // The three alignment rows follow the same pattern as the spacing rows: fetch, cast into the
    // field, attach a listener forwarding to onClickView.
    viewSource4 = Utils.findRequiredView(source, R.id.llAlignLeft, "field 'llAlignLeft' and method 'onClickView'");
    target.llAlignLeft = Utils.castView(viewSource4, R.id.llAlignLeft, "field 'llAlignLeft'", LinearLayout.class);
    viewSource4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivAlignLeft = Utils.findRequiredViewAsType(source, R.id.ivAlignLeft, "field 'ivAlignLeft'", ImageView.class);
    viewSource5 = Utils.findRequiredView(source, R.id.llAlignCenter, "field 'llAlignCenter' and method 'onClickView'");
    target.llAlignCenter = Utils.castView(viewSource5, R.id.llAlignCenter, "field 'llAlignCenter'", LinearLayout.class);
    viewSource5.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivAlignCenter = Utils.findRequiredViewAsType(source, R.id.ivAlignCenter, "field 'ivAlignCenter'", ImageView.class);
    viewSource6 = Utils.findRequiredView(source, R.id.llAlignRight, "field 'llAlignRight' and method 'onClickView'");
    target.llAlignRight = Utils.castView(viewSource6, R.id.llAlignRight, "field 'llAlignRight'", LinearLayout.class);
    viewSource6.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.ivAlignRight = Utils.findRequiredViewAsType(source, R.id.ivAlignRight, "field 'ivAlignRight'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field into a local before clearing it, so the method can still null the
    // fragment's fields after the guard has run.
    TextAttrFragment target = this.target;
    // A second unbind is rejected with an exception rather than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field the constructor set, so the fragment keeps no views once its layout
    // is gone. Any code in the fragment that touches these fields afterwards sees null.
    target.rvColorList = null;
    target.rvShadowColorList = null;
    target.llDecreaseLineSpacing = null;
    target.ivDecreaseLineSpacing = null;
    target.llIncreaseLineSpacing = null;
    target.ivIncreaseLineSpacing = null;
    target.tvLineSpacing = null;
    target.llDecreaseLetterSpacing = null;
    target.ivDecreaseLetterSpacing = null;
    target.llIncreaseLetterSpacing = null;
    target.ivIncreaseLetterSpacing = null;
    target.tvLetterSpacing = null;
    target.llLineAndLetterSpacing = null;
    target.llAlignLeft = null;
    target.ivAlignLeft = null;
    target.llAlignCenter = null;
    target.ivAlignCenter = null;
    target.llAlignRight = null;
    target.ivAlignRight = null;

    // Removing each listener cuts the path from the view back to the fragment through the
    // anonymous listener, and the reference held here is then dropped.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
    viewSource6.setOnClickListener(null);
    viewSource6 = null;
  }
}
