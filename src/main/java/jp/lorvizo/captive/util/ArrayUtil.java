package jp.lorvizo.captive.util;

import java.nio.ByteOrder;
import java.util.Iterator;

/**
 * Static helpers only; the private constructor prevents instances.
 */
public final class ArrayUtil {

  private ArrayUtil() {
  }

  /**
   * 整数に変換できるバイト配列か判定します。
   * @param bytes バイト配列
   * @return 整数に変換できるバイト配列のときtrue, そうでないときfalse
   */
  public static boolean canBeInt(byte[] bytes) {
    if (bytes == null) {
      return false;
    }
    // Only exactly four bytes qualify; null, empty, shorter or longer arrays are rejected rather
    // than padded or truncated.
    return bytes.length == 4;
  }

  /**
   * バイト配列を整数に変換します。
   * エンディアンはデフォルトのエンディアンを使用します。
   * @exception IllegalArgumentException バイト配列を整数に変換できない場合
   * @param bytes バイト配列
   * @return 整数
   */
  public static int toInt(byte[] bytes) {
    return toInt(bytes, ByteOrder.nativeOrder());
  }

  /**
   * バイト配列を整数に変換します。
   * @exception IllegalArgumentException バイト配列を整数に変換できない場合
   * @param bytes バイト配列
   * @param order エンディアン
   * @return 整数
   */
  public static int toInt(byte[] bytes, ByteOrder order) {
    if (!canBeInt(bytes))
      throw new IllegalArgumentException("bytes can not be int");
    int result = 0;
    // Little endian reads from the last byte so index 0 ends lowest: {0x01,0x02,0x03,0x04} gives
    // 0x04030201, while big endian gives 0x01020304.
    if (ByteOrder.LITTLE_ENDIAN.equals(order)) {
      for (int i = bytes.length - 1; i >= 0; i--) {
        result <<= 8;
        // The mask stops sign extension; without it a byte 0xFF would set every higher bit.
        result |= (int)bytes[i] & 0xFF;
      }
    }
    else {
      for (byte b : bytes) {
        result <<= 8;
        result |= (int)b & 0xFF;
      }
    }

    return result;
  }

  /**
   * 配列をIterableに変換します。
   * 利便性を考慮し、arrayがnullの場合はnullを返します。
   * @param array 配列
   * @param <T> 要素の型
   * @return Iterable
   */
  public static <T> Iterable<T> toIterable(final T[] array) {
    if (array == null) {
      return null;
    }

    return new Iterable<T>() {
      @Override
      public Iterator<T> iterator() {
        return new ArrayIterator<T>(array);
      }
    };
  }

  /**
   * Walks the given array directly and does not support remove.
   */
  private static class ArrayIterator<T> implements Iterator<T> {

    private T[] array;
    private int current;

    public ArrayIterator(T[] array) {
      this.array = array;
    }

    @Override
    public boolean hasNext() {
      return current < array.length;
    }

    @Override
    public T next() {
      return array[current++];
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("not supported");
    }
  }
}
