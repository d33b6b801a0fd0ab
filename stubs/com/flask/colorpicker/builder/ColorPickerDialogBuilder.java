/*
 * Stand-in for colorpicker's ColorPickerDialogBuilder (not served by any registry here). The
 * dialog lists `density` colours spread around the hue circle instead of drawing a wheel; the
 * positive button hands on the one chosen.
 */
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import com.flask.colorpicker.ColorPickerView;

public class ColorPickerDialogBuilder {
    private final AlertDialog.Builder builder;
    private int density = 8;
    private int selected;
    private Integer[] colors;

    private ColorPickerDialogBuilder(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    /** The stand-in shows a list whatever the wheel type. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this;
    }

    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(int text, ColorPickerClickListener listener) {
        builder.setPositiveButton(text, (dialog, which) -> listener.onClick(dialog, colors[selected], colors));
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public AlertDialog build() {
        colors = new Integer[density];
        CharSequence[] items = new CharSequence[density];
        for (int i = 0; i < density; i++) {
            // Only fully saturated, full-brightness hues are offered, evenly spaced: density 8
            // gives hues 0, 45, 90 and so on up to 315 degrees, whereas the library's wheel also
            // offers paler colours towards its centre.
            colors[i] = Color.HSVToColor(new float[] {360f * i / density, 1f, 1f});
            SpannableString item = new SpannableString(String.format("#%06X", colors[i] & 0xFFFFFF));
            item.setSpan(new BackgroundColorSpan(colors[i]), 0, item.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            items[i] = item;
        }
        builder.setSingleChoiceItems(items, selected, (dialog, which) -> selected = which);
        return builder.create();
    }
}
