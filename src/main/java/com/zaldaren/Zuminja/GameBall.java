/*
 * Declares a GameBall class that has no fields or methods.
 */
package com.zaldaren.Zuminja;

public class GameBall {
	
}
