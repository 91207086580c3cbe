/*
 * Deployment targets; ConfigurationRef maps native names onto these by uppercasing them.
 */
package jp.lorvizo.moogle;

public enum Environment {
  STAGING,
  PRODUCTION
}
