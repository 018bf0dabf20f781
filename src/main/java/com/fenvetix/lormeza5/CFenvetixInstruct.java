package com.fenvetix.lormeza5;

/**
 * Instruction set version 1, which the MH1601 settings select. Its frames (0x8d out, 0x8f in,
 * frame number, command, comm type, length, payload, XOR) and commands are those of version 2,
 * CFenvetixInstructEx.
 */
public class CFenvetixInstruct extends CFenvetixInstructEx {

    public CFenvetixInstruct(byte commType) {
        super(commType);
    }
}
