/*
 * Connects RccSwitchActivity to its layout. The constructor finds tv_status and btn_on_off,
 * assigns them to the target, and sends clicks on btn_on_off and img_back to target.onClick
 * through debouncing listeners. unbind undoes this by clearing the fields and detaching both
 * listeners. unbind works once; a second call throws IllegalStateException.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class RccSwitchActivity_ViewBinding<T extends RccSwitchActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept here so that unbind can detach their listeners later.
     */
    private View view2131296350;
    private View view2131296529;

    public RccSwitchActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field and method that needed it.
        view = Utils.findRequiredView(source, R.id.btn_on_off, "field 'btn_on_off' and method 'onClick'");
        target.btn_on_off = Utils.castView(view, R.id.btn_on_off, "field 'btn_on_off'", ImageView.class);
        view2131296350 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        view2131296529 = view;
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
        // this.target is set to null at the end of unbind, so this check makes a repeated call
        // throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_status = null;
        target.btn_on_off = null;

        view2131296350.setOnClickListener(null);
        view2131296350 = null;
        view2131296529.setOnClickListener(null);
        view2131296529 = null;

        this.target = null;
    }
}
