// Stand-in for SimpleText (com.jaychang.st.SimpleText): a Spannable built by selecting parts of the text
// (all occurrences of a string) and styling the selection: bold, text colour, and a click handler with its
// own pressed colours. Colour resources are read with the TextView's context when a click handler is set.
package com.jaychang.st;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SimpleText extends SpannableString {
    private final List<Range> selection = new ArrayList<>();
    private final List<Style> styles = new ArrayList<>();

    private static final class Style {
        final Range range;
        int textColorRes;
        int pressedTextColorRes;
        int pressedBackgroundRes;
        ClickSpan clickSpan;

        Style(Range range) {
            this.range = range;
        }
    }

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(CharSequence text) {
        return new SimpleText(text);
    }

    public SimpleText all(String target) {
        selection.clear();
        if (target == null || target.isEmpty()) return this;
        String text = toString();
        int index = text.indexOf(target);
        while (index >= 0) {
            selection.add(new Range(index, index + target.length()));
            index = text.indexOf(target, index + target.length());
        }
        return this;
    }

    private Style style(Range range) {
        for (Style style : styles) {
            if (style.range == range) return style;
        }
        Style style = new Style(range);
        styles.add(style);
        return style;
    }

    public SimpleText bold() {
        for (Range range : selection) {
            setSpan(new StyleSpan(Typeface.BOLD), range.from, range.to, SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SimpleText textColor(int colorRes) {
        for (Range range : selection) style(range).textColorRes = colorRes;
        return this;
    }

    public SimpleText pressedTextColor(int colorRes) {
        for (Range range : selection) style(range).pressedTextColorRes = colorRes;
        return this;
    }

    public SimpleText pressedBackground(int colorRes) {
        for (Range range : selection) style(range).pressedBackgroundRes = colorRes;
        return this;
    }

    public SimpleText onClick(TextView textView, OnTextClickListener listener) {
        Context context = textView.getContext();
        for (Range range : selection) {
            Style style = style(range);
            if (style.clickSpan != null) removeSpan(style.clickSpan);
            style.clickSpan = new ClickSpan(context, style, listener);
            setSpan(style.clickSpan, range.from, range.to, SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(new PressMovementMethod());
        textView.setHighlightColor(0);
        return this;
    }

    private final class ClickSpan extends ClickableSpan {
        private final Context context;
        private final Style style;
        private final OnTextClickListener listener;
        boolean pressed;

        ClickSpan(Context context, Style style, OnTextClickListener listener) {
            this.context = context;
            this.style = style;
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                // In this stub the tag passed to the listener is always null, while in SimpleText
                // the listener gets the tag that was set on the matched text.
                listener.onClicked(subSequence(style.range.from, style.range.to), style.range, null);
            }
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            int colorRes = pressed && style.pressedTextColorRes != 0 ? style.pressedTextColorRes : style.textColorRes;
            if (colorRes != 0) paint.setColor(context.getColor(colorRes));
            paint.bgColor = pressed && style.pressedBackgroundRes != 0 ? context.getColor(style.pressedBackgroundRes) : 0;
            paint.setUnderlineText(false);
        }
    }

    private static final class PressMovementMethod extends LinkMovementMethod {
        private ClickSpan pressedSpan;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                setPressed(widget, find(widget, buffer, event));
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (find(widget, buffer, event) != pressedSpan) setPressed(widget, null);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                ClickSpan span = pressedSpan;
                setPressed(widget, null);
                if (action == MotionEvent.ACTION_UP && span != null && span == find(widget, buffer, event)) {
                    span.onClick(widget);
                }
                Selection.removeSelection(buffer);
                return span != null || super.onTouchEvent(widget, buffer, event);
            }
            return pressedSpan != null || super.onTouchEvent(widget, buffer, event);
        }

        private void setPressed(TextView widget, ClickSpan span) {
            if (pressedSpan != null) pressedSpan.pressed = false;
            pressedSpan = span;
            if (span != null) span.pressed = true;
            widget.invalidate();
        }

        private static ClickSpan find(TextView widget, Spannable buffer, MotionEvent event) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout == null) return null;
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            ClickSpan[] spans = buffer.getSpans(offset, offset, ClickSpan.class);
            return spans.length > 0 ? spans[0] : null;
        }
    }
}
