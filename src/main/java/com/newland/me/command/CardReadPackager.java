package com.newland.me.command;

import com.newland.mtypex.protocol.Request2;

/** What a card-read or PIN operation hands back from execute(): a request with no fields of its own. */
public class CardReadPackager implements Request2 {
}
