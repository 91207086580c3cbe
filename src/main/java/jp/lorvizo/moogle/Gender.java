/*
 * A closed set of gender values that callers choose from.
 */
package jp.lorvizo.moogle;

public enum Gender {
  MALE,
  FEMALE
}
