package com.privomex.xivley.model

/**
 * A pushed mode change: code tells which mode changed (0 system, 1 run, 2 priority, 3 fan), value
 * is its new value.
 */
class ModeChangeEvent(val code: Int, val value: Int)
