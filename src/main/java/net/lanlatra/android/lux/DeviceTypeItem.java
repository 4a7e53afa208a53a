package net.lanlatra.android.lux;

/**
 * A row of the device type list: its label, its picture and whether it can be chosen.
 */
public class DeviceTypeItem {

	/**
	 * label and image are resource ids: a string and a drawable.
	 */
	private final int label;
	private final int image;
	private final boolean enabled;

	public DeviceTypeItem(int label, int image, boolean enabled) {
		this.label = label;
		this.image = image;
		this.enabled = enabled;
	}

	public int getLabel() {
		return label;
	}

	public int getImage() {
		return image;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
