package org.dortezo.components.pickers;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEventSource;

/**
 * Interface d'une classe qui sert a introduire des nombres.
 * 
 */
public interface INumberPicker extends Drawable.Callback,
	KeyEvent.Callback,
	AccessibilityEventSource,
	ViewParent,
	ViewManager {
    /**
     * @param newListener Ajoute un Listener
     */
    void addNumberPickerChangedListener(NumberPickerChangedListener newListener);

    /**
     * @param oldListener enleve un Listener
     */
    void removeNumberPickerChangedListener(NumberPickerChangedListener oldListener);

    /**
     * supprime tous les listeners
     */
    void clearNumberPickerChangedListeners();

    /**
     * @return valeur du number picker
     */
    int getValue();

    /**
     * @param value Valeur a positionner
     */
    void setValue(int value);

    /**
     * @param i Valeur minimum
     */
    void setMinimum(int i);

    /**
     * @param j valeur maximum
     */
    void setMaximum(int j);
}
