/*
 * Mutable record of one ball's position, color, state, bonus, bonus time, stateMove and
 * stateMoveBack, all set by the package-private constructor.
 */
package com.zaldaren.Zuminja;

public class Ball {
	public int position;
	public int color;
	public int state;
	public int bonus;
	public int bonusTime;
	public int stateMove;
	public int stateMoveBack;

	Ball(int mPosition, int mColor, int mState, int mBonus, int mBonusTime,
			int mStateMove, int mStateMoveBack) {
		position = mPosition;
		color = mColor;
		state = mState;
		bonus = mBonus;
		bonusTime = mBonusTime;
		stateMove = mStateMove;
		stateMoveBack = mStateMoveBack;
	}
}
