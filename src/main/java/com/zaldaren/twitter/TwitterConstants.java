package com.zaldaren.twitter;

/**
 * Constants of the Twitter handler; none are read yet.
 */
public interface TwitterConstants {
}
