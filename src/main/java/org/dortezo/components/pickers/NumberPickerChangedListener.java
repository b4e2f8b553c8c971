package org.dortezo.components.pickers;

/**
 * Listener pour un NumberPicker
 * 
 */
public interface NumberPickerChangedListener {
    /**
     * this event is triggered when the picker is incremented or decremented
     * 
     * @param numberPicker Le numberpicker
     * @param value variation demandee (+1 ou -1)
     */
    void onValueChanged(INumberPicker numberPicker, int value);
}
