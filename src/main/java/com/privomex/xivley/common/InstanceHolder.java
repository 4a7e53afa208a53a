/*
 * Eagerly created, process-wide singleton that hands out one shared ParcelableState reference.
 */
package com.privomex.xivley.common;

import com.privomex.xivley.device.model.ParcelableState;

public class InstanceHolder
{
	/**
	 * Built when the class loads, so getInstance needs no locking.
	 */
	private static final InstanceHolder INSTANCE = new InstanceHolder ();
	private ParcelableState mSettings;

	private InstanceHolder () {}

	public static InstanceHolder getInstance ()
	{
		return INSTANCE;
	}

	public ParcelableState getSettings ()
	{
		return mSettings;
	}
}
