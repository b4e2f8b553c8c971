// Stand-in for the material widget library's Slider, which no registry serves: a platform SeekBar
// (its maximum from android:max) that tells its OnValueChangeListener of each new value.
package com.material.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class Slider extends SeekBar {

    public interface OnValueChangeListener {
        void onValueChanged(Slider slider, int value, boolean fromUser);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnValueChangeListener(final OnValueChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onValueChanged(Slider.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
