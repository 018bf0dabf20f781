package com.newland.mtype.module.common.emv;

/** The issuer script and response (second issuance) for the card, as tag values. */
public class SecondIssuanceRequest extends TagValues {
}
