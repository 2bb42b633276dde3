package com.zaldaren.Zuminja;

/**
 * Passes diameter for all three size arguments of Ball's constructor.
 */
public class LaunchedBall extends Ball {

	LaunchedBall(int vx, int vy, int px, int py, int diameter) {
		super(vx, vy, px, py, diameter, diameter, diameter);
	}
}
