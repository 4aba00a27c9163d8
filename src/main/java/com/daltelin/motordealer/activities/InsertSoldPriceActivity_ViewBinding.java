/*
 * Binds the three views InsertSoldPriceActivity uses, on top of what BaseActivity_ViewBinding
 * binds, and releases them on unbind. The one-argument constructor searches the activity's decor
 * view. unbind clears the stored target before the fields, so calling it a second time throws
 * IllegalStateException.
 */
package com.daltelin.motordealer.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.daltelin.motordealer.R;
import com.daltelin.motordealer.base.BaseActivity_ViewBinding;

public class InsertSoldPriceActivity_ViewBinding extends BaseActivity_ViewBinding {
    private InsertSoldPriceActivity target;

    public InsertSoldPriceActivity_ViewBinding(InsertSoldPriceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public InsertSoldPriceActivity_ViewBinding(InsertSoldPriceActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if an id is missing from the layout or its view has another
        // type, so layout and field types must agree.
        target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", TextView.class);
        target.notNowButton = Utils.findRequiredViewAsType(source, R.id.notNowButton, "field 'notNowButton'", TextView.class);
        target.priceET = Utils.findRequiredViewAsType(source, R.id.priceET, "field 'priceET'", EditText.class);
    }

    @Override
    public void unbind() {
        InsertSoldPriceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sendButton = null;
        target.notNowButton = null;
        target.priceET = null;

        super.unbind();
    }
}
