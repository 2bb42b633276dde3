/*
 * Scales a 320-by-480 point to camera size, shifts x left 10, and stores z.
 */
package com.zaldaren.Zuminja;

import android.graphics.Point;

public  class Points extends Point {
  public Points(int px, int py, int pz){
	  super(px,py);
	  x=x*Coordinate.CAMERA_HEIGHT2/320 - 10;
	  y=y*Coordinate.CAMERA_WIDTH2/480;
	  z=pz;
  }
  public int z;
}
