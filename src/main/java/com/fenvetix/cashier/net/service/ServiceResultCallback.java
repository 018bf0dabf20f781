/*
 * Callback with a no-argument event hook and a success hook receiving a ResultForService.
 */
package com.fenvetix.cashier.net.service;

import com.fenvetix.cashier.data.ResultForService;

public interface ServiceResultCallback {
	public void onEvent();
	
	public void onSuccess(ResultForService result);
}
