package com.newland.mtypex.protocol;

/** A request to the reader; its class's annotations give its code and fields. */
public interface Request2 {
}
