package jp.lorvizo.captive.util;

public final class ObjectUtil {

  private ObjectUtil() {
  }

  /**
   * オブジェクトのハッシュコードを取得します。
   * ただし、オブジェクトがnullの場合はハッシュコードとして0を返します。
   * @param object オブジェクト
   * @return ハッシュコード
   */
  public static int hashCode(Object object) {
    if (object == null) {
      return 0;
    }
    return object.hashCode();
  }

  /**
   * オブジェクトが等しいか判定します。
   * 内部でequalsを呼び出しています。
   * @param o1 オブジェクト
   * @param o2 オブジェクト
   * @return 2つのオブジェクトが等しい場合はtrue, そうでない場合はfalse
   */
  public static boolean equals(Object o1, Object o2) {
    // Identity is checked first, so two nulls are equal and equals is called only on a non-null
    // o1.
    return o1 == o2 || (o1 != null && o1.equals(o2));
  }

  /**
   * Unlike String.valueOf, null stays null instead of becoming "null".
   */
  public static String toStringOrNull(Object object) {
    return object == null ? null : object.toString();
  }
}
