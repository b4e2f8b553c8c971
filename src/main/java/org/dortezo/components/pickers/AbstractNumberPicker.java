/*
 * Provides the shared behaviour of a counter widget: a minus button, a value view and a plus
 * button that step an integer kept between a minimum and a maximum. A subclass inflates a layout
 * holding the ids btn_decrement, edit_valuetext and btn_increment, then calls init, which wires
 * both buttons and lets initValue bind valueText. A tap steps once. A long press sets
 * autoIncrement or autoDecrement and starts a RepetetiveUpdater chain that steps every 50 ms until
 * a touch listener clears the flag. Every step is reported to the listeners as +1 or -1, whether
 * or not the value moved.
 */
package org.dortezo.components.pickers;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.matt.logginglibrary.MyLogger;

import java.util.ArrayList;
import java.util.List;

import org.dortezo.R;

/**
 * classe abstraite dont heritent les number pickers
 *
 */
public abstract class AbstractNumberPicker extends LinearLayout implements INumberPicker {
    /**
     * Milliseconds between two repeated steps during a long press, which gives about 20 steps per
     * second.
     */
    private final long REPEAT_DELAY = 50;
    /**
     * Listeners told of each step; init replaces this list, so any listener added before init is
     * dropped.
     */
    protected List<NumberPickerChangedListener> listListeners = new ArrayList<NumberPickerChangedListener>();
    /**
     * Bound by the subclass in initValue; setValue writes to it, so it must be set before any
     * value is applied.
     */
    public TextView valueText;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the
     * repeated steps run on that thread.
     */
    protected Handler repeatUpdateHandler = new Handler();
    protected boolean autoIncrement = false;
    protected boolean autoDecrement = false;
    /**
     * Bounds used by increment, decrement and setValue; setMinimum and setMaximum change them
     * without re-clamping the current value.
     */
    private int minimum = 0;
    private int maximum = 999;
    /**
     * Cached value; getValue refreshes it from valueText before returning it.
     */
    private int value = 0;
    private ImageView decrement;
    private ImageView increment;

    public AbstractNumberPicker(final Context context) {
        super(context);
    }

    public AbstractNumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run after the layout is inflated, because each step looks up its view by id.
     */
    protected void init() {
        listListeners = new ArrayList<NumberPickerChangedListener>();
        initDecrementButton();
        initValue();
        initIncrementButton();
    }

    protected void initIncrementButton() {
        increment = (ImageView) this.findViewById(R.id.btn_increment);
        increment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                increment();
            }
        });
        increment.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // The flag must be set before the post, because RepetetiveUpdater ends the chain
                // as soon as it finds both flags false.
                autoIncrement = true;
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return true;
            }
        });
        // Ends the auto-increment when the finger is lifted or the gesture is taken away. Returning
        // false lets the view's normal click and long-click handling still receive the event; the
        // long click is consumed, so no click follows it.
        increment.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoIncrement) {
                    autoIncrement = false;
                }
                return false;
            }
        });
    }

    /**
     * init du bouton decrementation
     */
    protected void initDecrementButton() {
        decrement = (ImageView) this.findViewById(R.id.btn_decrement);
        decrement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                decrement();
            }
        });
        decrement.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                autoDecrement = true;
                repeatUpdateHandler.post(new RepetetiveUpdater());
                return true;
            }
        });

        // Lifting the finger or a cancelled gesture clears the flag, and the next RepetetiveUpdater
        // run then stops reposting.
        decrement.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) && autoDecrement) {
                    autoDecrement = false;
                }
                return false;
            }
        });
    }

    @Override
    public void addNumberPickerChangedListener(final NumberPickerChangedListener listener) {
        // Duplicates are ignored by an equals-based check, so a listener added twice is still
        // notified once per step.
        if (!listListeners.contains(listener)) {
            listListeners.add(listener);
        }
    }

    @Override
    public void removeNumberPickerChangedListener(final NumberPickerChangedListener listener) {
        listListeners.remove(listener);
    }

    @Override
    public void clearNumberPickerChangedListeners() {
        listListeners.clear();
    }

    /**
     * Moves up only below maximum, but listeners get +1 every time; e.g. with maximum 999 and
     * value 999 the value stays 999 and +1 is still sent.
     */
    protected void increment() {
        if (value < maximum) {
            setValue(value + 1);
        }
        notifyListeners(1);
    }

    /**
     * Mirror of increment: with minimum 0 and value 0 nothing changes, yet listeners still receive
     * -1.
     */
    protected void decrement() {
        if (value > minimum) {
            setValue(value - 1);
        }
        notifyListeners(-1);
    }

    /**
     * Reads the number back from the displayed text, so typed edits are picked up; empty or
     * non-integer text is logged and gives 0, while the text itself is left as it is.
     */
    @Override
    public int getValue() {
        if (valueText != null) {
            try {
                value = Integer.parseInt(valueText.getText().toString());
            } catch (NumberFormatException e) {
                MyLogger.getLog().error(e.getMessage());
                value = 0;
            }
        }
        return value;
    }

    /**
     * Values above maximum are clamped to it, while values below minimum are ignored and change
     * nothing; e.g. with bounds 0 and 999, setValue(1200) shows 999 and setValue(-3) does nothing.
     */
    @Override
    public void setValue(final int value) {
        int newValue;
        if (value > maximum) {
            newValue = maximum;
        } else {
            newValue = value;
        }
        if (newValue >= minimum) {
            this.value = newValue;
            valueText.setText(String.valueOf(newValue));
            this.postInvalidate();
        }
    }

    /**
     * Iterates the live list, so a listener must not add or remove listeners inside
     * onValueChanged.
     */
    private void notifyListeners(final int change) {
        for (NumberPickerChangedListener listener : listListeners) {
            listener.onValueChanged(this, change);
        }
    }

    @Override
    public void setMinimum(final int minimum) {
        this.minimum = minimum;
    }

    @Override
    public void setMaximum(final int maximum) {
        this.maximum = maximum;
    }

    protected abstract void initValue();

    /**
     * Each run does one step and, while its flag is still set, posts a fresh instance 50 ms later;
     * once both flags are false it stops reposting. Increment is checked first.
     */
    class RepetetiveUpdater implements Runnable {
        @Override
        public void run() {
            if (autoIncrement) {
                increment();
                repeatUpdateHandler.postDelayed(
                        new RepetetiveUpdater(), REPEAT_DELAY);
            } else if (autoDecrement) {
                decrement();
                repeatUpdateHandler.postDelayed(
                        new RepetetiveUpdater(), REPEAT_DELAY);
            }
        }
    }
}
