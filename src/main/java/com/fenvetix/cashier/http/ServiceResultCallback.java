/*
 * Receives request outcomes: onSuccess with the parsed ResultServices, or onEvent with an
 * HttpConnectEvent for failures.
 */
package com.fenvetix.cashier.http;

public interface ServiceResultCallback {

    void onSuccess(ResultServices resultServices);

    void onEvent(HttpConnectEvent event);
}
