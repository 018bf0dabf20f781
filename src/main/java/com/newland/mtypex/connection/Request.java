package com.newland.mtypex.connection;

import com.newland.mtypex.protocol.Request2;

/** A request described by @Command(code, responseClass) and @Field. */
public abstract class Request implements Request2 {
}
