/*
 * Each constant carries a lowercase, underscore-separated string in value. The later constants use
 * mixed-case names such as Detail or Faq, but their value strings stay lowercase.
 */
package jp.lorvizo.townwifi.model

/**
 * 画面要素の種類
 * Androidコードでは境界に依らず共通のコンポーネントを使う場合があるので、対象の状態や振る舞いではなく画面要素の種類自体を表す識別子を使う。
 */
enum class ButtonName(val value: String) {
    PRIMARY("primary"),
    SECONDARY("secondary"),
    TERTIARY("tertiary"),
    PRIVACY("privacy"),
    TRANSMISSION_POLICY("transmission_policy"),
    DISMISS("dismiss"),
    MORE("more"),
    COACHMARK("coachmark"),
    BONUS_CHANCE("bonus_chance"),
    BLOG("blog"),
    BANNER("banner"),
    TEXT("text"),
    RETRY("retry"),
    LOGOUT("logout"),
    CHANGE("change"),
    FILL("fill"),
    LOCATION_ON("location_on"),
    CHECK_IN("check_in"),
    CHECK_IN_RELOAD("check_in_reload"),
    SHARE("share"),
    Detail("detail"),
    Tab("tab"),
    History("history"),
    Mission("mission"),
    Faq("faq"),
    Edit("edit"),
    /**
     * The trailing semicolon closes the constant list, so new constants go above it.
     */
    ;
}
