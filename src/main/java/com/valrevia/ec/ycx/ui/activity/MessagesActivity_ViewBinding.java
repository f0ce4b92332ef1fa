/*
 * Connects MessagesActivity's list and empty-view fields and its back-button handler to views
 * found in the given source view. unbind undoes both and may run only once.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class MessagesActivity_ViewBinding<T extends MessagesActivity> implements Unbinder {
    protected T target;

    private View view2131296529;

    public MessagesActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The findRequired* calls fail when the id is missing from the layout, naming the field or
        // method in the message.
        target.mMsgList = Utils.findRequiredViewAsType(source, R.id.recyclerView_msg, "field 'mMsgList'", RecyclerView.class);
        target.mEmptyMsg = Utils.findRequiredView(source, R.id.view_empty, "field 'mEmptyMsg'");
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        view2131296529 = view;
        // DebouncingOnClickListener forwards each click to MessagesActivity.onClick, which
        // finishes the activity for img_back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMsgList = null;
        target.mEmptyMsg = null;

        view2131296529.setOnClickListener(null);
        view2131296529 = null;

        this.target = null;
    }
}
