/*
 * Holds humidity settings for Gson: the mode, an off flag, separate humidify and dehumidify
 * setpoints, and a default range. The combined setpoint accessors choose a field by the current
 * mode. So setHumidityMode must come before setHumiditySetpoint for the value to land in the
 * intended field.
 */
package net.lanlatra.android.model;

import com.google.gson.annotations.Expose;

import java.util.List;

public class LuxHumidityControl {

	@Expose
	private HumidityMode humidityMode;
	@Expose
	private Boolean humiditySetpointOff;
	@Expose
	private Double humidificationSetpoint;
	@Expose
	private Double dehumidificationSetpoint;
	@Expose
	private List<Integer> defaultHumiditySetpointRange;
	
	public HumidityMode getHumidityMode() {
		return humidityMode;
	}

	public void setHumidityMode(HumidityMode humidityMode) {
		this.humidityMode = humidityMode;
	}

	public Boolean isHumiditySetpointOff() {
		return humiditySetpointOff;
	}

	public void setHumiditySetpointOff(Boolean humiditySetpointOff) {
		this.humiditySetpointOff = humiditySetpointOff;
	}

	/**
	 * DEHUMIDIFICATION reads the dehumidification setpoint and HUMIDIFICATION reads the
	 * humidification one, each floored, so 45.7 gives 45. OFF, AUTO_HUMIDIFICATION and a null mode
	 * give null. The selected field must be non-null, because it is unboxed.
	 */
	public Integer getHumiditySetpoint() {
		return humidityMode == HumidityMode.DEHUMIDIFICATION
				? Integer.valueOf((int) Math.floor(dehumidificationSetpoint))
						: humidityMode == HumidityMode.HUMIDIFICATION
								? Integer.valueOf((int) Math.floor(humidificationSetpoint)) : null;

	}

	/**
	 * Stores into the field matching the current mode. Any other mode, including null, ignores the
	 * argument and clears the humidification setpoint while keeping the dehumidification one.
	 */
	public void setHumiditySetpoint(Double humiditySetpoint) {
		if (this.humidityMode == HumidityMode.DEHUMIDIFICATION) {
			this.dehumidificationSetpoint = humiditySetpoint;			
		} else if (this.humidityMode == HumidityMode.HUMIDIFICATION) {
			this.humidificationSetpoint = humiditySetpoint;
		} else {
			this.humidificationSetpoint = null;
		}
	}
	

	public List<Integer> getDefaultHumiditySetpointRange() {
		return defaultHumiditySetpointRange;
	}

	public void setDefaultHumiditySetpointRange(
			List<Integer> defaultHumiditySetpointRange) {
		this.defaultHumiditySetpointRange = defaultHumiditySetpointRange;
	}

	@Override
	public String toString() {
		return "LuxHumidityControl{" +
				"humidityMode=" + humidityMode +
				", humiditySetpointOff=" + humiditySetpointOff +
				", humidificationSetpoint=" + humidificationSetpoint +
				", dehumidificationSetpoint=" + dehumidificationSetpoint +
				", defaultHumiditySetpointRange=" + defaultHumiditySetpointRange +
				'}';
	}
}
