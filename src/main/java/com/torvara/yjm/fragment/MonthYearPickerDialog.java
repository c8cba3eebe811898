/*
 * Shows a dialog with two number wheels, one for the year and one for the month, both set to
 * today. When the user confirms, it reports the chosen year and month to a
 * DatePickerDialog.OnDateSetListener. The host must call setListener to receive the result. The
 * wheels exist only after onCreateDialog has built them, so setYM and the text-colour helper act
 * on them only after the dialog is created.
 */
package com.torvara.yjm.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import com.torvara.yjm.R;

import java.lang.reflect.Field;
import java.util.Calendar;

public class MonthYearPickerDialog extends DialogFragment {
    /**
     * Bounds of the year wheel; onCreateDialog replaces these starting values with the current
     * year minus five and plus five.
     */
    private int yearMinYear = 2020;
    private int yearMaxYear = 2025;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private DatePickerDialog.OnDateSetListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        // The year wheel spans eleven years around today: in 2024 it runs from 2019 to 2029.
        yearMinYear = year - 5;
        yearMaxYear = year + 5;
        View dialog = inflater.inflate(R.layout.date_picker_dialog, null);
        yearPicker = dialog.findViewById(R.id.picker_year);
        monthPicker = dialog.findViewById(R.id.picker_month);
        yearPicker.setMinValue(yearMinYear);
        yearPicker.setMaxValue(yearMaxYear);
        yearPicker.setValue(year);

        // Calendar.MONTH counts from 0, so the wheel runs from 1 to 12 and starts at the current
        // month plus one: August, which is 7, shows as 8.
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month + 1);

        builder.setView(dialog)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The month is reported 1-based, as shown in the picker, the day is always
                        // 0 and the view is null; nothing is reported if no listener is set, as
                        // after the fragment is recreated.
                        if (listener != null) {
                            listener.onDateSet(null, yearPicker.getValue(), monthPicker.getValue(), 0);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling closes the dialog without calling the listener.
                        MonthYearPickerDialog.this.getDialog().cancel();
                    }
                });
        return builder.create();
    }

    public void setListener(DatePickerDialog.OnDateSetListener listener) {
        this.listener = listener;
    }

    /**
     * 设置 NumberPicker 中的字体颜色
     */
    public void setNumberPickerTextColor(NumberPicker numberPicker, int color) {
        // The numbers painted on the wheel use a private Paint field, read here by reflection. If
        // that field is missing or can't be read, the failure is only logged, and the editable
        // text child below is still recoloured.
        try {
            Field selectorWheelPaintField = numberPicker.getClass().getDeclaredField("mSelectorWheelPaint");
            selectorWheelPaintField.setAccessible(true);
            ((Paint) selectorWheelPaintField.get(numberPicker)).setColor(color);
        } catch (NoSuchFieldException e) {
            Log.d("numberPickerTextColor", e.toString());
        } catch (IllegalAccessException e) {
            Log.d("numberPickerTextColor", e.toString());
        } catch (IllegalArgumentException e) {
            Log.d("numberPickerTextColor", e.toString());
        }

        final int count = numberPicker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = numberPicker.getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setTextColor(color);
            }
        }
        // Redraw so the new colour shows on the wheel at once.
        numberPicker.invalidate();
    }

    /**
     * @param YM yyyy-MM
     */
    public void setYM(String YM) {
        // Only seven-character input like "2020-08" is accepted. The year is characters 0 to 3 and
        // the month is everything after the dash, so "2020-08" gives 2020 and 8.
        if (YM == null || YM.length() != ("2020-08").length()) {
            return;
        }
        String year = YM.substring(0, 4);
        String month = YM.substring(5);
        // A non-numeric part, or any exception while setting the wheels, is logged and stops the
        // update at that point.
        try {
            int y = Integer.parseInt(year);
            int m = Integer.parseInt(month);
            yearPicker.setValue(y);
            monthPicker.setValue(m);
        } catch (Exception e) {
            Log.d("异常", e.toString());
        }
    }
}
