/*
 * Names four sign steps: sign-up and sign-in, each in a plain and a runtime form.
 */
package jp.lorvizo.moogle.captive;

@SuppressWarnings("unused")
public enum SignStep {

    SIGN_UP,
    RUNTIME_SIGN_UP,
    SIGN_IN,
    RUNTIME_SIGN_IN

}
