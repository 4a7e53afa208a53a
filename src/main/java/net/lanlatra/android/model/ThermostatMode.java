package net.lanlatra.android.model;

public enum ThermostatMode {
	/**
	 * The ids are explicit, so reordering the constants does not change the tmode mapping.
	 */
	OFF(0, "Off"), HEAT(1, "Heat"), COOL(2, "Cool"), AUTO(3, "Auto"), EMERGENCY_HEAT(4, "Emergency Heat");

	private final int id;
	private final String label;

	ThermostatMode(int id, String label) {
		this.id = id;
		this.label = label;
	}

	public int getId() { return id; }
	public String getLabel() { return label; }

	/**
	 * Maps the thermostat's "tmode" value to its mode; an unknown id gives null.
	 */
	public static ThermostatMode valueOf(int id) {
		// This overloads Enum.valueOf(String) and takes the id, not the name.
		for (ThermostatMode mode : values()) {
			if (mode.id == id) {
				return mode;
			}
		}
		return null;
	}
}
