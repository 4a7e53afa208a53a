/*
 * Empty class with no fields or methods; instances carry no state.
 */
package com.privomex.xivley.model.alert;

public class AlertPlaceholder
{
}
