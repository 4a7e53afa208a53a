/*
 * Compares objects by named fields read through reflection, so private fields can serve as sort
 * keys. Each key is a dot-separated path that compare walks on both objects through fieldValue,
 * and compareValues then orders the two leaf values. Keys are tried in turn and the first non-zero
 * result decides. sortSign flips every result, nulls included, for descending order.
 */
package com.privomex.xivley.app.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class FieldComparator implements Comparator<Object> {

  /**
   * One path per key, in the order given. "address.city" becomes [address, city], and each step
   * reads a field of the previous step's value.
   */
  private List<List<String>> sortKeys = new ArrayList<List<String>>();
  private boolean ascending;

  public FieldComparator(boolean bAscending, String... keys) {
    ascending = bAscending;
    for (String key : keys) {
      List<String> path = new ArrayList<String>();
      for (String str : key.split("\\.")) {
        path.add(str);
      }
      sortKeys.add(path);
    }
  }

  /**
   * Nulls sort first. Differing classes are ordered by class name, an unlisted Comparable type by
   * its natural order, and any other unlisted type compares as equal.
   */
  private int compareValues(Object o1, Object o2) {

    int result = 0;
    if (o1 == null || o2 == null) {
      return (o1 == o2 ? 0 : o1 == null ? -1 : 1) * sortSign();
    }
    if (o1.getClass() == o2.getClass()) {

      switch (o1.getClass().getName()) {
        case "java.lang.String":
          // The comparison ignores case first and uses exact case only to break ties. "apple"
          // precedes "Banana", and "ABC" precedes "abc" because 'A' (65) is below 'a' (97).
          result = o1.toString().toLowerCase().equals(((String) o2).toLowerCase()) ? ((String) o1).compareTo((String) o2) * sortSign()
                                                                                                : (o1.toString().toLowerCase()).compareTo(o2.toString().toLowerCase())
              * sortSign();
          break;
        case "java.lang.Float":
          result = ((Float) o1).compareTo((Float) o2) * sortSign();
          break;
        case "java.lang.Double":
          result = ((Double) o1).compareTo((Double) o2) * sortSign();
          break;
        case "java.lang.Integer":
          result = ((Integer) o1).compareTo((Integer) o2) * sortSign();
          break;
        case "java.lang.Long":
          result = ((Long) o1).compareTo((Long) o2) * sortSign();
          break;
        case "java.util.Date":
          result = ((Date) o1).compareTo((Date) o2) * sortSign();
          break;
        default:
          if (o1 instanceof Comparable) {
            @SuppressWarnings("unchecked")
            Comparable<Object> c1 = (Comparable<Object>) o1;
            result = Integer.signum(c1.compareTo(o2)) * sortSign();
          }
          break;
      }
    } else {
      // Mixed types are ordered by class name, so in ascending order every Integer comes before
      // every Long.
      System.err.println("Objects o1 and o2 are different classes");
      result = o1.getClass().getName().compareTo(o2.getClass().getName()) * sortSign();
    }
    return result;
  }

  @Override
  //General Comparator for all objects.
  public int compare(Object o1, Object o2) {
    int result = 1;
    // Reflection failures are printed, not thrown, and result is returned as it stands. That is 1
    // if the first key failed, and 0 if a later key failed, since every earlier key tied.
    try {
      for (int keyNum = 0; keyNum < sortKeys.size(); keyNum++) {
        Object value1 = o1;
        Object value2 = o2;
        for (int subKeyCount = 0; subKeyCount < sortKeys.get(keyNum).size(); subKeyCount++) {
          // A null reached before the end of a path makes fieldValue throw NullPointerException,
          // which none of the catches below handle.
          value1 = fieldValue(sortKeys.get(keyNum).get(subKeyCount), value1);
          value2 = fieldValue(sortKeys.get(keyNum).get(subKeyCount), value2);
        }

        result = compareValues(value1, value2);
        if (result != 0 || keyNum == sortKeys.size() - 1) {
          return result;
        }
      }
      // Only reached when there are no sort keys
      result = compareValues(o1, o2);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (SecurityException e1) {
      e1.printStackTrace();
    } catch (IllegalArgumentException e2) {
      e2.printStackTrace();
    }
    return result;
  }

  /**
   * Takes the first field named fieldName, searching the subclass before its superclasses, so a
   * same-named inherited field is hidden. setAccessible lets private fields be read.
   */
  private Object fieldValue(String fieldName, Object o)
      throws IllegalAccessException, NoSuchFieldException {
    Field field = null;
    List<Field> fieldList = getAllFields(o.getClass());
    for (Field fld : fieldList) {
      if (fieldName.equals(fld.getName())) {
        field = fld;
        break;
      }
    }
    if (field != null) {
      field.setAccessible(true);
      return field.get(o);
    }
    throw new NoSuchFieldException();
  }

  /**
   * Returns the declared fields of type first, then recursively those of each superclass up to
   * Object, static fields included.
   */
  public static List<Field> getAllFields(Class<?> type) {
    List<Field> fields = new ArrayList<Field>();
    fields.addAll(Arrays.asList(type.getDeclaredFields()));
    if (type.getSuperclass() != null) {
      fields.addAll(getAllFields(type.getSuperclass()));
    }
    return fields;
  }

  private int sortSign() {
    return ascending ? 1 : -1;
  }
}
