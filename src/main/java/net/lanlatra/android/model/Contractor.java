/*
 * An immutable record of a contractor's name and contact details. No field is checked, so a null
 * passed in comes back from its getter.
 */
package net.lanlatra.android.model;

/**
 * A heating and cooling contractor the user found and saved.
 */
public class Contractor {
	private final String name;
	private final String phone;
	private final String email;
	private final String url;

	public Contractor(String name, String phone, String email, String url) {
		this.name = name;
		this.phone = phone;
		this.email = email;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getUrl() {
		return url;
	}
}
