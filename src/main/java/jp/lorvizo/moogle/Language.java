package jp.lorvizo.moogle;

/**
 * App languages; native names match these after uppercasing and '-' to '_', e.g. "zh-Hans" is ZH_HANS.
 */
public enum Language {
  JA,
  EN,
  ZH_HANS,
  ZH_HANT;

  /**
   * Reads a language name such as "ja" or "zh-Hant"; an unknown or null name gives JA, the default.
   */
  public static Language detect(String name) {
    if (name != null) {
      final String key = name.toUpperCase().replace('-', '_');
      for (Language language : values()) {
        if (language.name().equals(key)) {
          return language;
        }
      }
    }
    return JA;
  }
}
