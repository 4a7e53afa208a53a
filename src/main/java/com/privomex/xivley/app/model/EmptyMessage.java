/*
 * Serializable type with no fields or methods; its instances carry no data.
 */
package com.privomex.xivley.app.model;

import java.io.Serializable;

public class EmptyMessage implements Serializable{

}
