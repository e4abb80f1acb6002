/* Stand-in for the MultiStateToggleButton library's MultiStateToggleButton: a small working replacement, a
   horizontal row of given views where a click selects one of them. */
package org.honorato.multistatetogglebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MultiStateToggleButton extends ToggleButton {

    private View[] buttons = new View[0];

    public MultiStateToggleButton(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the given views in a row, with equal weight; selected gives the initial selection. */
    public void setButtons(View[] buttons, boolean[] selected) {
        removeAllViews();
        this.buttons = buttons.clone();
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            View button = buttons[i];
            if (button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            button.setClickable(true);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setValue(index);
                }
            });
            button.setSelected(selected != null && i < selected.length && selected[i]);
        }
    }

    /** Selects the button at the given index (the others are unselected) and tells the listener. */
    public void setValue(int value) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(i == value);
        }
        notifyValueChanged(value);
    }
}
