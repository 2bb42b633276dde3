// Stand-in for Amazon in-app purchasing v1: where a purchase updates request starts, as a count of receipts.
package com.amazon.inapp.purchasing;

public class Offset {
	public static final Offset BEGINNING = new Offset(0);

	final int position;

	Offset(int position) {
		this.position = position;
	}

	public static Offset fromString(String value) {
		try {
			return new Offset(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return BEGINNING;
		}
	}

	@Override
	public String toString() {
		return String.valueOf(position);
	}
}
