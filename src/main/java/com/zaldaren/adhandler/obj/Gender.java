package com.zaldaren.adhandler.obj;

/**
 * The user's gender as ad requests send it: one lower-case letter, or nothing when unknown.
 */
public enum Gender {
	UNKNOWN(""), MALE("m"), FEMALE("f");

	private final String genderString;

	Gender(String genderString) {
		this.genderString = genderString;
	}

	public String getGenderString() {
		return genderString;
	}
}
