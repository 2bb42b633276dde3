// Stand-in for AndEngine GLES1: something a scene updates on each engine update.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler {

	void onUpdate(float pSecondsElapsed);
}
