/*
 * Same picker as NumberPicker, built on the numberpicker_edittext layout, whose value view is an
 * EditText that can be typed into. Key events feed the parsed text to setValue, and gaining focus
 * selects the whole text.
 */
package org.dortezo.components.pickers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import org.dortezo.R;

public class NumberPickerEditText extends AbstractNumberPicker {

    public NumberPickerEditText(final Context context) {
        super(context);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.numberpicker_edittext, this, true);
        init();
    }

    public NumberPickerEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.numberpicker_edittext, this, true);
        init();
    }


    @Override
    protected void initValue() {
        // The cast requires edit_valuetext in this layout to be an EditText, otherwise
        // construction fails.
        valueText = (EditText) this.findViewById(R.id.edit_valuetext);
        valueText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                try {
                    // Parses the text as it stands when the key event arrives; non-integer text is
                    // logged and ignored, and numbers out of range go through setValue's clamping.
                    NumberPickerEditText.this.setValue(Integer.parseInt(((TextView) view).getText().toString()));
                } catch (NumberFormatException e) {
                    MyLogger.getLog().error(e.getMessage(), e);
                }
                return false;
            }
        });
        valueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Selecting all on focus lets the next keystroke replace the number instead of
                // appending to it.
                if(b){
                    ((EditText)(view)).selectAll();
                }
            }
        });
        valueText.setText(String.valueOf(getValue()));

    }

}
