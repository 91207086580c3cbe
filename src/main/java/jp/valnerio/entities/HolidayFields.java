/*
 * Field-name string for a holiday record, which has a single date field.
 */
package jp.valnerio.entities;

public final class HolidayFields {
    public final static String DATE = "date";
}
