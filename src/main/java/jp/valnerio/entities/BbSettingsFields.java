/*
 * Field-name strings for a settings record: id, user id, API key, two extra values and an
 * agreement timestamp.
 */
package jp.valnerio.entities;

public final class BbSettingsFields {

  public static final String ID = "id";
  public static final String USER_ID ="userId";
  public static final String API_KEY ="apiKey";
  public static final String EXTRA1 = "extra1";
  public static final String EXTRA2 = "extra2";
  public static final String AGREEMENT_TIME_STAMP= "agreementTimeStamp";
}
