/*
 * Declares an empty public class with no fields or methods.
 */
package jp.lorvizo.townwifi;

public class DataBindingTriggerClass {
}
