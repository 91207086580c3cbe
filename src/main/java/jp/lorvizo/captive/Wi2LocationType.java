/*
 * Two location kinds, BASIC and PREMIUM, held as plain enum constants.
 */
package jp.lorvizo.captive;

public enum Wi2LocationType
{
    BASIC, PREMIUM;
}
