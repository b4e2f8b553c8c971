// Stand-in for the material widget library's RadioButton, which no registry serves: the platform's.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;

public class RadioButton extends android.widget.RadioButton {

    public RadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
