/*
 * Three protocol versions, declared in order from one to three.
 */
package com.fenvetix.lormeza6.bluetooth;

public enum CommandProtocolVer {

	VERSION_ONE,
	VERSION_TWO,
	VERSION_THREE;
	
}
