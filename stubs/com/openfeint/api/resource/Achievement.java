// Stand-in for the OpenFeint SDK: only named as a list element type by the game.
package com.openfeint.api.resource;

public class Achievement {
}
