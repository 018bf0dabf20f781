package com.newland.mtypex.connection;

import com.newland.mtypex.protocol.Request2;

/** A request described by @Command(codes, response) and @ProtocolField. */
public abstract class BaseRequest implements Request2 {
}
