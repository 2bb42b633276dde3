package com.zaldaren.adhandler.obj;

/**
 * The "extra" part of the config: refresh rate in seconds, test mode, whether the networks rotate
 * round-robin, and the other values the config carries.
 */
public class Extra {
	public int refreshRate;
	public int adsFreeRate;
	public boolean testMode;
	public boolean rotation;
	public int toaster;
	public String optional;
}
