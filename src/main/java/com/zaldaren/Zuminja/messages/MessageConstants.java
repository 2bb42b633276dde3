/*
 * Holds one protocol version constant, whose value is one.
 */
package com.zaldaren.Zuminja.messages;

public class MessageConstants {
    public static final short PROTOCOL_VERSION = 0x01;
}
