/*
 * Holds a list of KeyValue pairs that can be set but has no getter.
 */
package com.privomex.xivley.app.model;

import java.util.List;

public class KeyValueList {

  private List<KeyValue> keyValues;

  public void setKeyValues(List<KeyValue> keyValues) {
    this.keyValues = keyValues;
  }
}
