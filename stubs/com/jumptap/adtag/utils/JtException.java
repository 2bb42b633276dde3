// Stand-in for the Jumptap ad SDK: its checked exception.
package com.jumptap.adtag.utils;

public class JtException extends Exception {
	public JtException(String message) {
		super(message);
	}
}
