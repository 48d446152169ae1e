/*
 * A clickable TextView used as a two-state switch. The constructor sets density-based padding and
 * paints the unchecked state. performClick flips the state, repaints and calls the listener before
 * the normal click handling runs. isChecked sets a state silently, for showing a stored value
 * without firing the listener.
 */
package com.mibetec.us2gunturapp.customclass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A Yes/No switch: green "YES" when checked, grey "NO" when not. A tap flips it and tells the
 * listener.
 */
public class AwesomeToggle extends TextView {

    public interface OnCheckedChangeListner {
        void onChecked(boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListner listener;

    public AwesomeToggle(Context context) {
        this(context, null);
    }

    public AwesomeToggle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER);
        // 8dp in pixels. For example, a density of 2.0 gives 16px top and bottom padding and 32px
        // left and right.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * padding, padding, 2 * padding, padding);
        setTextColor(Color.WHITE);
        show();
    }

    /**
     * Sets the state without telling the listener.
     */
    public void isChecked(boolean checked) {
        this.checked = checked;
        show();
    }

    public void setOnCheckedChangeListner(OnCheckedChangeListner listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        checked = !checked;
        show();
        if (listener != null) {
            listener.onChecked(checked);
        }
        // super.performClick still runs any OnClickListener and the accessibility event, after the
        // listener has already seen the new state.
        return super.performClick();
    }

    private void show() {
        setText(checked ? "YES" : "NO");
        setBackgroundColor(Color.parseColor(checked ? "#2E7D32" : "#757575"));
    }
}
