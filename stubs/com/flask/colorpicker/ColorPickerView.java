/*
 * Stand-in for colorpicker's ColorPickerView (not served by any registry here): only the wheel
 * types that ColorPickerDialogBuilder takes.
 */
package com.flask.colorpicker;

public class ColorPickerView {
    public enum WHEEL_TYPE {
        FLOWER
    }
}
