package jp.lorvizo.moogle;

public final class R {

  private R() {
  }

  public static final class raw {
    public static int cacert = 2131886083;
    public static int production = 2131886581;
    public static int staging = 2131886583;

    private raw() {
    }
  }

  public static final class string {
    public static int app_language = 2131951764;

    private string() {
    }
  }
}
