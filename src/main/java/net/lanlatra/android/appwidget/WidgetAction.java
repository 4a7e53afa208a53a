package net.lanlatra.android.appwidget;

/**
 * The commands the widget services take, sent as the intent's action by name.
 */
public enum WidgetAction {
    /**
     * The constant's name is the action string, so renaming a constant changes what is sent.
     */
    UPDATE_ALL, REFRESH, SET_AWAY, END_AWAY
}
