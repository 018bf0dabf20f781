/*
 * Maps command code arrays to integer ids, filled in the constructor. Lookups must pass the same
 * array instances held in CommandCodes, because byte[] keys compare by identity.
 */
package com.dralero.mpos.command;

import java.util.HashMap;

final class CommandCodeMap extends HashMap<byte[], Integer> {
	
	CommandCodeMap(){
		put(CommandCodes.CMD_1_1, 1);
		put(CommandCodes.CMD_1_4, 4);
		put(CommandCodes.CMD_1_5, 5);

		put(CommandCodes.CMD_0_1, 7);

		put(CommandCodes.CMD_3_1,	21);
		put(CommandCodes.CMD_3_2, 	22);
		put(CommandCodes.CMD_3_3, 	23);

		put(CommandCodes.CMD_4_1, 31);
		put(CommandCodes.CMD_4_2, 32);
		put(CommandCodes.CMD_4_3, 33);
    }

}
