/*
 * Immutable pair of an int index and a label, both fixed by the constructor and exposed only
 * through getters.
 */
package com.privomex.xivley.app.model;

import java.io.Serializable;

public class IndexedLabel implements Serializable {

  private int index;
  private String label;

  public IndexedLabel(int i, String l) {
    index = i;
    label = l;
  }

  public int getIndex() {
    return index;
  }

  public String getLabel() {
    return label;
  }
}
