/*
 * Empty Serializable class with no fields; instances carry no data.
 */
package com.privomex.xivley.model.alert;

import java.io.Serializable;

public class AlertTag implements Serializable
{
}
