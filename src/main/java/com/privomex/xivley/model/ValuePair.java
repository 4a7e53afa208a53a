/*
 * Holder that pairs an integer code with a double value; only the constructor assigns them, and no
 * setters exist.
 */
package com.privomex.xivley.model;

public class ValuePair {

    private int code;
    private double value;

    public ValuePair(int code, double value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public double getValue() {
        return value;
    }
}
