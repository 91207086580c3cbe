/*
 * Field-name strings for rich push UI options: id, closeBGColor, closeTextColor and button text
 * size.
 */
package jp.valnerio.entities;

public final class RichPushUIOptionFields {
    public final static String ID = "id";
    public final static String CLOSE_BG_COLOR = "closeBGColor";
    public final static String CLOSE_TEXT_COLOR = "closeTextColor";
    public final static String BUTTON_TEXT_SIZE = "buttonTextSize";
}
