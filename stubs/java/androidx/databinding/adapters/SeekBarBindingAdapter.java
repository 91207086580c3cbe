// Stand-in for the androidx.databinding adapters library (SeekBarBindingAdapter): moves a seek bar only
// when its progress differs.
package androidx.databinding.adapters;

import android.widget.SeekBar;

public class SeekBarBindingAdapter {
    public static void setProgress(SeekBar view, int progress) {
        if (view.getProgress() != progress) view.setProgress(progress);
    }
}
