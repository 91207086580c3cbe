// Stand-in for the androidx.databinding adapters library (Converters): turns a color into a one-color
// ColorStateList.
package androidx.databinding.adapters;

import android.content.res.ColorStateList;

public class Converters {
    public static ColorStateList convertColorToColorStateList(int color) {
        return ColorStateList.valueOf(color);
    }
}
