// Stand-in for Amazon in-app purchasing v1: an item's kind.
package com.amazon.inapp.purchasing;

public class Item {
	public enum ItemType { CONSUMABLE, ENTITLED, SUBSCRIPTION }
}
