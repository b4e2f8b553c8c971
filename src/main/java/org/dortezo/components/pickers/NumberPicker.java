/*
 * Concrete picker that inflates the numberpicker layout and binds its value view as a plain
 * TextView, pushing the parsed text into setValue on key events.
 */
package org.dortezo.components.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;

public class NumberPicker extends AbstractNumberPicker implements INumberPicker {

    public NumberPicker(final Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflation must come before init, which looks up the buttons and the value view by id
        // inside this layout.
        inflater.inflate(R.layout.numberpicker, this, true);
        init();
    }

    public NumberPicker(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.numberpicker, this, true);
        init();
    }


    @Override
    protected void initValue() {
        valueText = (TextView) this.findViewById(R.id.edit_valuetext);
        valueText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                try {
                    // Runs for key down and key up; the listener fires before the view handles the
                    // key, so on key down the text does not yet hold it. Non-integer text is
                    // logged and the value is kept.
                    NumberPicker.this.setValue(Integer.parseInt(((TextView) view).getText().toString()));
                } catch (NumberFormatException e) {
                    MyLogger.getLog().error(e.getMessage(), e);
                }
                return false;
            }
        });
        // Normalises the initial text: getValue parses it, falling back to 0, and the number is
        // written back.
        valueText.setText(String.valueOf(getValue()));

    }

}
