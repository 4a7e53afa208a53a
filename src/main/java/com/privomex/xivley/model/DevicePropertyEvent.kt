package com.privomex.xivley.model

/**
 * A pushed change of a whole-number device property: code tells which property changed, value is
 * its new value.
 */
class DevicePropertyEvent(val code: Int, val value: Int)
