// Stand-in for the OpenFeint SDK: the delegate the game hands in; nothing is reported to it.
package com.openfeint.api;

public class OpenFeintDelegate {
}
