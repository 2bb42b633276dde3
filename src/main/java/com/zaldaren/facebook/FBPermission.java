/*
 * Pairs each log-on permission with the name string it is requested under, which getNamePermission
 * returns.
 */
package com.zaldaren.facebook;

/**
 * Facebook permissions asked for at log-on.
 */
public enum FBPermission {
	PUBLISH_STREAM("publish_stream"), OFFLINE_ACCESS("offline_access");

	private String namePermission;

	private FBPermission(String namePermission) {
		this.namePermission = namePermission;
	}

	public String getNamePermission() {
		return namePermission;
	}
}
