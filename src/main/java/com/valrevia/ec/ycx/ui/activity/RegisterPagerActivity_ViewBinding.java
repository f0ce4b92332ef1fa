/*
 * Binds a RegisterPagerActivity to its inflated layout. The constructor looks up each required
 * view by id and stores the ones the activity keeps as fields. It also attaches debounced click
 * listeners that all forward to the activity's single onClick. unbind reverses this: it nulls the
 * activity's fields, detaches the listeners and clears target, so a binding can be unbound only
 * once.
 */
package com.valrevia.ec.ycx.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrevia.ec.ycx.R;

public class RegisterPagerActivity_ViewBinding<T extends RegisterPagerActivity> implements Unbinder {
    /**
     * Held until unbind and set to null there, which is how a second unbind is detected.
     */
    protected T target;
    /**
     * These three fields hold the views that got click listeners: the phone-code text, the
     * register button and the back image, in that order. unbind uses them to detach the listeners.
     * The back image has no field in the activity, so this is its only reference.
     */
    private View view2131296866;
    private View view2131296352;
    private View view2131296529;

    public RegisterPagerActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, and the quoted text names the
        // field and method that needed it.
        view = Utils.findRequiredView(source, R.id.tv_get_phoneCode, "field 'tv_getPhoneCode' and method 'onClick'");
        target.tv_getPhoneCode = Utils.castView(view, R.id.tv_get_phoneCode,
                "field 'tv_getPhoneCode'", TextView.class);
        view2131296866 = view;
        // The debouncing listener ignores repeated clicks in quick succession, so a fast double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edt_phoneNum = Utils.findRequiredViewAsType(source, R.id.edt_phoneNum,
                "field 'edt_phoneNum'", EditText.class);
        target.edt_phoneCode = Utils.findRequiredViewAsType(source, R.id.edt_phoneCode,
                "field 'edt_phoneCode'", EditText.class);
        target.edt_pwd = Utils.findRequiredViewAsType(source, R.id.edt_pwd, "field 'edt_pwd'",
                EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_regist, "field 'btn_regist' and method 'onClick'");
        target.btn_regist = Utils.castView(view, R.id.btn_regist, "field 'btn_regist'", Button.class);
        view2131296352 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back image is bound for its click only, so nothing is assigned on the target.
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
        // A second call finds target already null and throws instead of touching views that were
        // released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_getPhoneCode = null;
        target.edt_phoneNum = null;
        target.edt_phoneCode = null;
        target.edt_pwd = null;
        target.btn_regist = null;

        // Listeners are removed so the views stop holding references that reach the activity
        // through the anonymous classes.
        view2131296866.setOnClickListener(null);
        view2131296866 = null;
        view2131296352.setOnClickListener(null);
        view2131296352 = null;
        view2131296529.setOnClickListener(null);
        view2131296529 = null;

        this.target = null;
    }
}
