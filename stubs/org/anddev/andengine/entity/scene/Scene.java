// Stand-in for AndEngine GLES1: the root of what the engine shows. It holds its touch areas and
// update handlers. A touch (in scene coordinates) is offered to the touch areas that contain it,
// in registration order, hidden ones too: the area's own onAreaTouched first, then the scene's
// IOnAreaTouchListener if the area returned false; the first true ends it.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {

	public interface ITouchArea {

		boolean contains(float pX, float pY);

		/** Scene coordinates to the area's own, as {x, y}. */
		float[] convertSceneToLocalCoordinates(float pX, float pY);

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnAreaTouchListener {

		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX,
				float pTouchAreaLocalY);
	}

	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private IOnAreaTouchListener mOnAreaTouchListener;

	public Scene() {
	}

	/** A scene with pChildCount empty children (layers) already attached. */
	public Scene(final int pChildCount) {
		for (int i = 0; i < pChildCount; i++) {
			attachChild(new Entity());
		}
	}

	public void registerTouchArea(final ITouchArea pTouchArea) {
		mTouchAreas.add(pTouchArea);
	}

	public void clearTouchAreas() {
		mTouchAreas.clear();
	}

	public void setOnAreaTouchListener(final IOnAreaTouchListener pOnAreaTouchListener) {
		mOnAreaTouchListener = pOnAreaTouchListener;
	}

	public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
		mUpdateHandlers.add(pUpdateHandler);
	}

	/** No child scene is ever set here, so there is none to clear. */
	public void clearChildScene() {
	}

	public void onUpdate(final float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
	}

	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final float x = pSceneTouchEvent.getX();
		final float y = pSceneTouchEvent.getY();
		for (ITouchArea touchArea : new ArrayList<ITouchArea>(mTouchAreas)) {
			if (touchArea.contains(x, y)) {
				final float[] local = touchArea.convertSceneToLocalCoordinates(x, y);
				boolean handled = touchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
				if (!handled && mOnAreaTouchListener != null) {
					handled = mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, touchArea, local[0], local[1]);
				}
				if (handled) {
					return true;
				}
			}
		}
		return false;
	}
}
