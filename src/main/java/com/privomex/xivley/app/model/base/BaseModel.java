/*
 * Shared Serializable parent for model classes, with a public no-argument constructor.
 */
package com.privomex.xivley.app.model.base;

import java.io.Serializable;

public class BaseModel implements Serializable
{
    public BaseModel() {}
}
