/*
 * Stand-in for Play services' Google+ API. The one local account and the people it sees come
 * from system properties: gms.cuenta.id, gms.cuenta.nombre, gms.cuenta.email and
 * gms.cuenta.personas ("id=Nombre" pairs separated by ';').
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.util.ArrayList;
import java.util.List;

public final class Plus {

	public static final Api<PlusOptions> API = new Api<PlusOptions>();
	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final People PeopleApi = new People() {
		@Override
		public PendingResult<LoadPeopleResult> loadVisible(GoogleApiClient client, String pageToken) {
			final List<Person> personas = new ArrayList<Person>();
			// pageToken is ignored and every visible person comes from the gms.cuenta.personas
			// property in a single page, unlike Play services, which loads people from the server
			// page by page; entries without '=' are dropped.
			for (String par : System.getProperty("gms.cuenta.personas", "").split(";")) {
				if (par.contains("=")) {
					personas.add(new Person(par.substring(0, par.indexOf('=')), par.substring(par.indexOf('=') + 1)));
				}
			}
			final Status status = new Status(client.isConnected() ? 0 : 4);
			return new PendingResult<LoadPeopleResult>(new LoadPeopleResult() {
				@Override
				public PersonBuffer getPersonBuffer() {
					return new PersonBuffer(personas);
				}

				@Override
				public Status getStatus() {
					return status;
				}
			});
		}

		@Override
		public Person getCurrentPerson(GoogleApiClient client) {
			if (!client.isConnected()) {
				return null;
			}
			return new Person(System.getProperty("gms.cuenta.id", "100"), System.getProperty("gms.cuenta.nombre", "Usuario"));
		}
	};

	public static final Account AccountApi = new Account() {
		@Override
		public String getAccountName(GoogleApiClient client) {
			return System.getProperty("gms.cuenta.email", "usuario@localhost");
		}

		@Override
		public void clearDefaultAccount(GoogleApiClient client) {
			GoogleApiClient.setCuentaElegida(false);
		}
	};

	private Plus() {
	}

	public static final class PlusOptions {

		private PlusOptions() {
		}

		public static Builder builder() {
			return new Builder();
		}

		public static final class Builder {
			public PlusOptions build() {
				return new PlusOptions();
			}
		}
	}
}
