// Stand-in for SimpleText (com.jaychang.st.OnTextClickListener): told of a click on a selected part of the
// text, with that text, its range and its tag.
package com.jaychang.st;

public interface OnTextClickListener {
    void onClicked(CharSequence text, Range range, Object tag);
}
