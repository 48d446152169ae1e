// Stand-in for the number picker library, which cannot be had here: a horizontal row of a "-"
// button, the value and a "+" button. The buttons move the value by the unit within min..max
// and report each change to the listener; the setters change it silently.
package com.travijuu.numberpicker.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.travijuu.numberpicker.library.Enums.ActionEnum;
import com.travijuu.numberpicker.library.Interface.ValueChangedListener;

public class NumberPicker extends LinearLayout {
    private final TextView mValueView;
    private int mMin = 0;
    private int mMax = Integer.MAX_VALUE;
    private int mUnit = 1;
    private int mValue;
    private ValueChangedListener mValueChangedListener;

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mValueView = new TextView(context);
        mValueView.setGravity(Gravity.CENTER);
        mValueView.setMinWidth((int) (32 * getResources().getDisplayMetrics().density));

        addView(button(context, "-", -1, ActionEnum.DECREMENT));
        addView(mValueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(button(context, "+", 1, ActionEnum.INCREMENT));
        showValue();
    }

    /**
     * Kept within min..max; the listener is not called.
     */
    public void setValue(int value) {
        mValue = clamp(value);
        showValue();
    }

    /**
     * Raises the value to min if it is below; the listener is not called.
     */
    public void setMin(int min) {
        mMin = min;
        setValue(mValue);
    }

    /**
     * Lowers the value to max if it is above; the listener is not called.
     */
    public void setMax(int max) {
        mMax = max;
        setValue(mValue);
    }

    public void setUnit(int unit) {
        mUnit = unit;
    }

    public void setValueChangedListener(ValueChangedListener listener) {
        mValueChangedListener = listener;
    }

    private Button button(Context context, String text, final int direction, final ActionEnum action) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                step(direction, action);
            }
        });
        return button;
    }

    // direction is 1 for "+" and -1 for "-"; long arithmetic, as max may be Integer.MAX_VALUE
    private void step(int direction, ActionEnum action) {
        int newValue = clamp((long) mValue + (long) direction * mUnit);
        if (newValue == mValue) {
            return;
        }
        mValue = newValue;
        showValue();
        if (mValueChangedListener != null) {
            mValueChangedListener.valueChanged(newValue, action);
        }
    }

    private int clamp(long value) {
        return (int) Math.max(mMin, Math.min(mMax, value));
    }

    private void showValue() {
        mValueView.setText(String.valueOf(mValue));
    }
}
