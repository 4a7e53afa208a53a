/*
 * Pair of strings held in package-private fields, with no accessors.
 */
package com.privomex.xivley.app.model;

public class KeyValue {

  String key;

  String value;

  public KeyValue(String key, String value) {
    this.key = key;
    this.value = value;
  }
}
