package com.zaldaren.Zuminja.obj;

/**
 * When the cross-promo banner shows: after delay launches, then every period launches.
 */
public class ConfigParams {
	private int period;
	private int delay;

	public ConfigParams() {
	}

	public ConfigParams(int period, int delay) {
		this.period = period;
		this.delay = delay;
	}

	public int getPeriod() {
		return period;
	}

	public void setPeriod(int period) {
		this.period = period;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
