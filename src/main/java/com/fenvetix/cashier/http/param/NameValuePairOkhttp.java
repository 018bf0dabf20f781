/*
 * Contract for a named parameter that exposes a string value and an object form.
 */
package com.fenvetix.cashier.http.param;

public interface NameValuePairOkhttp {
     String getName();
     String getValue();
     Object getObject();
}
