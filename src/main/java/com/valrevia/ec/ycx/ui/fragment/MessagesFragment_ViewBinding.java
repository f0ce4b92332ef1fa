/*
 * Copies the fragment's list and empty-placeholder views out of the inflated layout into its
 * fields, and clears them again on unbind.
 */
package com.valrevia.ec.ycx.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class MessagesFragment_ViewBinding<T extends MessagesFragment> implements Unbinder {
  protected T target;

  public MessagesFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mMsgList = Utils.findRequiredViewAsType(source, R.id.recyclerView_msg, "field 'mMsgList'", RecyclerView.class);
    target.mEmptyMsg = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyMsg'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mMsgList = null;
    target.mEmptyMsg = null;

    this.target = null;
  }
}
