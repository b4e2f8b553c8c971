// Stand-in for the colour picker library's ColorPickerDialog, which no registry serves: an
// AlertDialog with a slider for each of red, green and blue (and alpha when shown) over a preview
// of the colour; getColor() gives the colour picked.
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener {

    private final View preview;
    private final SeekBar[] sliders = new SeekBar[4];

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int[] values = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < sliders.length; i++) {
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            sliders[i].setProgress(values[i]);
            sliders[i].setOnSeekBarChangeListener(this);
            layout.addView(sliders[i]);
        }
        preview.setBackgroundColor(getColor());
        setView(layout);
    }

    public void setAlphaSliderVisible(boolean visible) {
        sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            sliders[0].setProgress(255);
        }
    }

    public int getColor() {
        return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (preview != null) {
            preview.setBackgroundColor(getColor());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
