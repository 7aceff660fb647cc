/*
 * Builds a popup whose content is a button bar over a row of three NumberPickers, each shown only
 * while it has items. setPicker stores the second and third level lists and fills the wheels. With
 * linkage on, each change on the first or second wheel refills the wheels after it from those
 * lists. The click listener handed to the bar reads each wheel through value, which gives 0 for a
 * hidden wheel, and then dismisses the popup.
 */
package com.syvavel.view.utils.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * An option picker in a bottom popup: one to three wheels of strings under a bar with cancel and
 * confirm. Confirm passes the chosen indexes to the {@link OnOptionsSelectListener}. When linked,
 * the second wheel shows options2.get(first index) and the third options3.get(first).get(second);
 * otherwise they always show the lists at index 0.
 */
public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int option1, int option2, int option3);
    }

    private final NumberPicker[] wheels = new NumberPicker[3];
    private ArrayList<ArrayList<String>> options2;
    private ArrayList<ArrayList<ArrayList<String>>> options3;
    /**
     * Whether the later wheels follow the earlier ones; when false, refill always uses index 0.
     */
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(TimePopupWindow.buttonBar(context, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOptionsSelect(value(0), value(1), value(2));
                }
                dismiss();
            }
        }));
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        root.addView(row);
        NumberPicker.OnValueChangeListener relink = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage && picker != wheels[2]) {
                    // A change on the first wheel refills the second and third wheels, and a
                    // change on the second refills only the third. Changes on the third refill
                    // nothing.
                    refill(picker == wheels[0] ? 1 : 2);
                }
            }
        };
        for (int i = 0; i < 3; i++) {
            wheels[i] = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's inner text field from taking focus.
            wheels[i].setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels[i].setOnValueChangedListener(relink);
            wheels[i].setVisibility(View.GONE);
            // Width 0 with weight 1 splits the row evenly among the visible wheels, and gone
            // wheels take no space.
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(root);
    }

    private int value(int wheel) {
        return wheels[wheel].getVisibility() == View.VISIBLE ? wheels[wheel].getValue() : 0;
    }

    public void setPicker(ArrayList<String> options1Items) {
        setPicker(options1Items, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
                          ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        this.options2 = options2Items;
        this.options3 = options3Items;
        this.linkage = linkage;
        fill(wheels[0], options1Items);
        // A setPicker call with only the first list leaves the other lists null, which hides the
        // second and third wheels.
        refill(1);
    }

    /** Refills the wheels from the given one on, after a change to the wheels before it. */
    private void refill(int from) {
        int first = linkage ? value(0) : 0;
        if (from <= 1) {
            // When linked, a first index of 2 shows options2.get(2) on the second wheel. An index
            // past the end of the list hides the wheel.
            fill(wheels[1], options2 != null && first < options2.size() ? options2.get(first) : null);
        }
        int second = linkage ? value(1) : 0;
        List<String> third = null;
        // The third list is options3.get(first).get(second). The wheel is hidden when either index
        // is out of range or when options3 is null.
        if (options3 != null && first < options3.size() && second < options3.get(first).size()) {
            third = options3.get(first).get(second);
        }
        fill(wheels[2], third);
    }

    private static void fill(NumberPicker picker, List<String> items) {
        if (items == null || items.isEmpty()) {
            picker.setVisibility(View.GONE);
            return;
        }
        // The position is carried over from the old list and cut to the new end: position 5 with 3
        // new items becomes 2.
        int keep = Math.min(picker.getValue(), items.size() - 1);
        // The old labels must go before the range shrinks below their count.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(items.size() - 1);
        picker.setDisplayedValues(items.toArray(new String[items.size()]));
        picker.setValue(keep);
        picker.setVisibility(View.VISIBLE);
    }

    /** Whether the wheels wrap around from their last entry to their first. */
    public void setCyclic(boolean cyclic) {
        for (NumberPicker picker : wheels) {
            picker.setWrapSelectorWheel(cyclic);
        }
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        int[] values = {option1, option2, option3};
        for (int i = 0; i < 3; i++) {
            NumberPicker picker = wheels[i];
            // Each value is clamped to the wheel's current range. Setting the first wheel and
            // refilling before the next one keeps later values within the lists those wheels now
            // show.
            picker.setValue(Math.max(picker.getMinValue(), Math.min(values[i], picker.getMaxValue())));
            if (linkage && i < 2) {
                refill(i + 1);
            }
        }
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }
}
