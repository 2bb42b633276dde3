package com.zaldaren.Zuminja;

/**
 * Passes counter for all three counter arguments of Ball's constructor: bonusTime, stateMove and
 * stateMoveBack.
 */
public class LaunchedBall extends Ball {

	LaunchedBall(int position, int color, int state, int bonus, int counter) {
		super(position, color, state, bonus, counter, counter, counter);
	}
}
