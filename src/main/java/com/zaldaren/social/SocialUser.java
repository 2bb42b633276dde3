/*
 * Holds one user of a social service: id, display name, optional picture URL and the ISocial it
 * came from, with subclasses supplying postText. Users sort and print by name, and compareTo
 * throws NullPointerException when either name is null.
 */
package com.zaldaren.social;

public abstract class SocialUser implements Comparable<SocialUser> {
	private String name;
	private String uid;
	private String pictureUrl;
	private ISocial parent;
	
	public SocialUser(ISocial parent, String uid, String name) {
		this.uid = uid;
		this.name = name;
		this.parent = parent;
	}
	
	@Override
	public int compareTo(SocialUser another) {
		return getName().compareTo(another.getName());
	}
	
	public String getName() {
		return name;
	}

	public ISocial getParent() {
		return parent;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}
	
	public String getUid() {
		return uid;
	}
	
	public abstract void postText(String message);
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public String toString() {
		return getName();
	}
}
