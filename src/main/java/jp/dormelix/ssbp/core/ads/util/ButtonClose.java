/*
 * Builds a round close-button background as a state-list drawable. The constructor derives a
 * lighter shade and a darker shade from one base grey. It stacks two filled ovals under the
 * platform close icon to make a pressed look and a resting look, then registers both looks by
 * press and focus state. The two colour helpers take and return packed ARGB ints and keep the
 * input colour's alpha. The context field must be set before dpToPixels runs, because that method
 * reads display metrics through it.
 */
package jp.dormelix.ssbp.core.ads.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;

public class ButtonClose extends StateListDrawable {

    /**
     * Holds the context used for resources and display metrics; it is assigned before any
     * dpToPixels call or resource lookup in the constructor.
     */
    public Context context;

    public ButtonClose(Context context) {
        // Any exception, such as a failed resource lookup, is only printed; since the states are
        // added last, a failure before them leaves the drawable with no states at all.
        try {
            int primary_color = Color.parseColor("#313131");
            this.context = context;
            GradientDrawable gradientDrawable_press = new GradientDrawable();
            // Example: the base colour has 49 in each channel, and with ratio 0.2 getLightColor
            // gives (49*0.8/255+0.2)*255 ≈ 90.2, truncated to 90 per channel.
            int backgrond_press_color = getLightColor(primary_color, 0.2f);
            gradientDrawable_press.setColor(backgrond_press_color); //背景色
            gradientDrawable_press.setShape(GradientDrawable.OVAL);//shape属性。可设置矩形，圆形，横线等形状。
            gradientDrawable_press.setCornerRadius(dpToPixels((float) 4)); // 设置4dp圆角

            GradientDrawable gradientDrawable_pressed = new GradientDrawable();
            // Darkening that pressed shade by 0.9 scales each channel, so 90 becomes 81.
            gradientDrawable_pressed.setColor(getDarktColor(backgrond_press_color, 0.9f));
            gradientDrawable_pressed.setShape(GradientDrawable.OVAL);//shape属性。可设置矩形，圆形，横线等形状。
            gradientDrawable_pressed.setCornerRadius(dpToPixels((float) 4)); // 设置4dp圆角

            GradientDrawable gradientDrawable_none = new GradientDrawable();
            gradientDrawable_none.setColor(primary_color); //背景色
            gradientDrawable_none.setShape(GradientDrawable.OVAL);//shape属性。可设
            gradientDrawable_none.setCornerRadius(dpToPixels((float) 4)); // 设置4dp圆角

            GradientDrawable gradientDrawable_unpressed = new GradientDrawable();
            // The base channels of 49 become 44 here (49*0.9 = 44.1, truncated).
            gradientDrawable_unpressed.setColor(getDarktColor(primary_color, 0.9f)); //背景色
            gradientDrawable_unpressed.setShape(GradientDrawable.OVAL);//shape属性。可设置矩形，圆形，横线等形状。
            gradientDrawable_unpressed.setCornerRadius(dpToPixels((float) 4)); // 设置4dp圆角

            // The same icon drawable is the top layer of both stacks below.
            Drawable cancelBitmap = this.context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);

            // LayerDrawable paints its array in order with the first entry at the bottom, so the
            // icon is drawn last over the two ovals.
            Drawable LayerPress = new LayerDrawable(new Drawable[]{gradientDrawable_pressed, gradientDrawable_press, cancelBitmap});
            Drawable LayerNone = new LayerDrawable(new Drawable[]{gradientDrawable_unpressed, gradientDrawable_none, cancelBitmap});

            // StateListDrawable picks the first entry whose spec matches, and a minus sign means
            // the state must be absent, so the order here sets priority: pressed while unfocused,
            // then any focused state, then the resting look when neither is set.
            this.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_pressed}, LayerPress); //按下状态
            this.addState(new int[]{android.R.attr.state_focused}, LayerPress); //按下状态
            this.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed}, LayerNone); //默认状态

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Scales by the screen density, so 4dp on a density-2.0 display gives 8px; the boxed Float is
     * unboxed for applyDimension.
     */
    private float dpToPixels(Float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    //获取deep的颜色值
    private int getDarktColor(int secondaryColor, float ratio) {
        if (ratio < 0 && ratio > 1) {
            ratio = 0.5f;
        }
        // Each RGB channel is multiplied by ratio and truncated, so ratios between 0 and 1 darken
        // the colour; the Math.max calls below keep a negative ratio from producing negative
        // channels.
        int blue = (int) ((float) Color.blue(secondaryColor) * ratio);
        int red = (int) ((float) Color.red(secondaryColor) * ratio);
        int green = (int) ((float) Color.green(secondaryColor) * ratio);
        blue = Math.max(blue, 0);
        red = Math.max(red, 0);
        green = Math.max(green, 0);

        return Color.argb(Color.alpha(secondaryColor), red, green, blue);
    }

    //获取light的颜色值
    private int getLightColor(int secondaryColor, float ratio) {
        if (ratio < 0 && ratio > 1) {
            ratio = 0.5f;
        }
        int blue = Color.blue(secondaryColor);
        int red = Color.red(secondaryColor);
        int green = Color.green(secondaryColor);

        // Blends each channel toward 255: the expression equals channel*(1-ratio) + ratio*255, so
        // ratio 0 keeps the colour and 1 gives white; 49 with 0.2 becomes 90.
        blue = (int) (((float) blue * (1 - ratio) / 255 + ratio) * 255);
        red = (int) (((float) red * (1 - ratio) / 255 + ratio) * 255);
        green = (int) (((float) green * (1 - ratio) / 255 + ratio) * 255);

        return Color.argb(Color.alpha(secondaryColor), red, green, blue);
    }

}
