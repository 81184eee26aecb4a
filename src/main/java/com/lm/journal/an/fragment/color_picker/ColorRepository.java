/*
 * Supplies a fixed palette of preset hex color strings and loads and saves the user's remembered
 * colors in preferences. The remembered colors are stored under one key as a comma-separated
 * string of decimal ints; saveRememberedColors writes exactly the format that getRememberedColors
 * parses.
 */
package com.lm.journal.an.fragment.color_picker;

import android.text.TextUtils;
import android.util.Log;

import app.util.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ColorRepository {

    /**
     * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries.
     */
    public List<String> getPresetColors() {
        return Arrays.asList("#FFFFFF #D5D5DE #B5B5BF #909099 #47474C #000000 #FEFCF5 #FFEC96 #F2D12C #FFB80E #E68E15 #AA6E08 #F7EDEC #F8DBD7 #EEA39D #DD7D75 #E02C20 #B94040 #C6EAEE #97DBE2 #66C3CC #4EA5AD #108A96 #0C6A73 #ECF2D2 #DBE3BC #B6CB61 #A2B750 #8D995C #385924 #D0DDF8 #9AB6F2 #789DEC #316DEE #104BC9 #254A9E #FCD4E7 #EFC4D9 #EB98C0 #F27DB6 #D4498D #8B0E4A #F6D8FF #E7CEEF #E0ADF1 #C780F4 #A058CF #5F1C8B"
                .split(" "));
    }

    public List<Integer> getRememberedColors() {
        String colorString = (String) Prefs.get("color_picker_remember_colors", "");
        List<Integer> colors = new ArrayList<>();
        if (TextUtils.isEmpty(colorString)){
            return colors;
        }
        // Parsing stops at the first bad token and keeps the values before it, so "5,x,7" yields
        // [5]. Opaque colors are negative ints, e.g. black is stored as -16777216.
        String[] colorArray = colorString.split(",");
        try {
            for (String color : colorArray) {
                int c = Integer.valueOf(color);
                colors.add(c);
            }
        } catch (Exception e) {
            Log.e(ColorRepository.class.getCanonicalName(), e.toString());
        }
        return colors;
    }

    /**
     * An empty list is saved as "", which reads back as an empty list.
     */
    public void saveRememberedColors(List<Integer> colors) {
        StringBuilder colorString = new StringBuilder();
        for (int i = 0; i < colors.size(); i++) {
            Integer color = colors.get(i);
            colorString.append(color);
            if (i != colors.size() - 1) {
                colorString.append(",");
            }
        }
        Prefs.put("color_picker_remember_colors", colorString.toString());
    }

}
