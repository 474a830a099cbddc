/*
 * Stand-in for Play services' PersonBuffer: the people of one page of results.
 */
package com.google.android.gms.plus.model.people;

import java.util.List;

public final class PersonBuffer {

	private List<Person> personas;

	public PersonBuffer(List<Person> personas) {
		this.personas = personas;
	}

	public int getCount() {
		return personas.size();
	}

	public Person get(int position) {
		return personas.get(position);
	}

	public void release() {
		personas = null;
	}
}
