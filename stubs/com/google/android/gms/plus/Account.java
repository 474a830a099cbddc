/*
 * Stand-in for Play services' Account API; Plus.AccountApi answers it from the local account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;

public interface Account {

	String getAccountName(GoogleApiClient client);

	void clearDefaultAccount(GoogleApiClient client);
}
