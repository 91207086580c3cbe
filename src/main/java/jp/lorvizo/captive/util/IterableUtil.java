/*
 * Copies each element an Iterable yields into a new LinkedList or ArrayList, keeping iteration
 * order. Both methods return null for a null input instead of an empty list, so callers must check
 * for null.
 */
package jp.lorvizo.captive.util;

import java.util.ArrayList;
import java.util.LinkedList;

public final class IterableUtil {

  private IterableUtil() {
  }

  public static <T> LinkedList<T> toLinkedList(Iterable<T> iterable) {
    if (iterable == null) {
      return null;
    }
    LinkedList<T> list = new LinkedList<>();
    for (T t : iterable) {
      list.addLast(t);
    }
    return list;
  }

  public static <T> ArrayList<T> toArrayList(Iterable<T> iterable) {
    if (iterable == null) {
      return null;
    }
    ArrayList<T> list = new ArrayList<>();
    for (T t : iterable) {
      list.add(t);
    }
    return list;
  }
}
