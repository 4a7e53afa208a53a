/*
 * Two-value enum that separates personal accounts from business accounts.
 */
package com.privomex.xivley.model;

public enum AccountType {
    Personal,
    Business
}
