// Stand-in for AndEngine GLES1: a node of the scene tree. It holds its position (relative to its
// parent), visibility, colour, scale, rotation and children; nothing is drawn.
package org.anddev.andengine.entity;

import java.util.ArrayList;

public class Entity {

	protected float mX;
	protected float mY;
	protected boolean mVisible = true;
	protected float mRed = 1;
	protected float mGreen = 1;
	protected float mBlue = 1;
	protected float mAlpha = 1;
	protected float mScale = 1;
	protected float mRotation;
	private Entity mParent;
	private final ArrayList<Entity> mChildren = new ArrayList<Entity>();

	public Entity() {
	}

	public Entity(final float pX, final float pY) {
		mX = pX;
		mY = pY;
	}

	public void setVisible(final boolean pVisible) {
		mVisible = pVisible;
	}

	public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) {
		mRed = pRed;
		mGreen = pGreen;
		mBlue = pBlue;
		mAlpha = pAlpha;
	}

	public void setScale(final float pScale) {
		mScale = pScale;
	}

	public void setRotation(final float pRotation) {
		mRotation = pRotation;
	}

	public void attachChild(final Entity pEntity) {
		pEntity.detachSelf();
		pEntity.mParent = this;
		mChildren.add(pEntity);
	}

	public Entity getChild(final int pIndex) {
		return mChildren.get(pIndex);
	}

	/** The child attached last, or null when there is none. */
	public Entity getLastChild() {
		return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1);
	}

	public void detachChildren() {
		for (Entity child : mChildren) {
			child.mParent = null;
		}
		mChildren.clear();
	}

	public void detachSelf() {
		if (mParent != null) {
			mParent.mChildren.remove(this);
			mParent = null;
		}
	}

	/** Puts visibility, colour, scale and rotation back to their defaults. */
	public void reset() {
		mVisible = true;
		setColor(1, 1, 1, 1);
		mScale = 1;
		mRotation = 0;
	}

	/** X in scene coordinates: the own position plus every parent's. */
	protected float getSceneX() {
		return mParent == null ? mX : mX + mParent.getSceneX();
	}

	/** Y in scene coordinates: the own position plus every parent's. */
	protected float getSceneY() {
		return mParent == null ? mY : mY + mParent.getSceneY();
	}
}
