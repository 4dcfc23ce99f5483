/*
 * RadioGroup subclass that adds nothing; its single (Context, AttributeSet) constructor means it
 * is built through layout inflation.
 */
package com.melsatro.insurance.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup that BaseActivity/BaseActivity2 inflate in place of "RadioGroup".
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
