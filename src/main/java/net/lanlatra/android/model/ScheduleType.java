package net.lanlatra.android.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;

/**
 * Lists the schedule layouts, each tied to a numeric id used in JSON, with a static map from id
 * back to constant filled once when the class loads.
 */
public enum ScheduleType {

    WEEKDAY_WEEKEND(0),
    WEEKDAY_SATURDAY_SUNDAY(1),
    SEVEN_DAY(2),
    ADVANCED(3);

    private static final String LOG_TAG = ScheduleType.class.getSimpleName();

    private static Map<Integer, ScheduleType> ids_ = new HashMap<Integer, ScheduleType>();

    static {
        for (ScheduleType currentEnum : EnumSet.allOf(ScheduleType.class)) {
            ids_.put(currentEnum.getId(), currentEnum);
        }
    }

    private final int id;

    ScheduleType(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    /**
     * Overloads the String valueOf with an id lookup; an id with no constant, such as 7, returns
     * null from the map instead of throwing.
     */
    public static ScheduleType valueOf(int id) {
        ScheduleType value = null;
        try {
            value = ids_.get(id);
        } catch (Exception e) {
            AppLog.error(LOG_TAG, id + " is unrecognized value for ScheduleType");
        }
        return value;
    }
}
