package com.zenbetor.draftnotes.common;

import com.zenbetor.draftnotes.R;

/**
 * Returns background color resource id, as mapped to the color name
 *
 * @return Integer mapped from a String color name
 */
public class ColorHelper {
    public static int mapStringToColor(String str)
    {
        switch (str)
        {
            case "Red":
                return R.color.red_background;
            case "Green":
                return R.color.green_background;
            case "Blue":
                return R.color.blue_background;
            case "Cyan":
                return R.color.cyan_background;
            case "Purple":
                return R.color.purple_background;
            case "Amber":
                return R.color.amber_background;
            case "Orange":
                return R.color.orange_background;
            case "Grey":
                return R.color.grey_actionbar;
            case "White":
            default:
                return R.color.icons;
        }

    }
}
