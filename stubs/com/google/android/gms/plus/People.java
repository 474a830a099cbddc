/*
 * Stand-in for Play services' People API; Plus.PeopleApi answers it from the local account.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

public interface People {

	PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken);

	Person getCurrentPerson(GoogleApiClient client);

	interface LoadPeopleResult extends Result {
		PersonBuffer getPersonBuffer();
	}
}
