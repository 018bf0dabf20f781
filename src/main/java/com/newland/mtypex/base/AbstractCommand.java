package com.newland.mtypex.base;

import com.newland.mtypex.protocol.Request2;

/** A command described by @CommandEntity and @InstructionField. */
public abstract class AbstractCommand implements Request2 {
}
