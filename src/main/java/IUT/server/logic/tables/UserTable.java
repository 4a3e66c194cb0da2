/*
 * Keeps one shared registry of user names keyed by email and reports each step of adding a user as
 * an event through FireEvent. createuser first publishes a request event that carries a snapshot
 * of the table. It then checks the live map and fires either the duplicate report or the three
 * creation events, storing the name between them. DoesUserExist is the lookup that both this check
 * and a scenario's condition call.
 */
package IUT.server.logic.tables;

import ZalveTo.classtrn.FireEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class UserTable {

	private static final UserTable instance = new UserTable();
	private final Map<String, String> users = new HashMap<>();

	public static UserTable getInstance() {
		return instance;
	}

	public void createuser(String email, String name) {
		// the scenario checks its condition on the table as it stood when the request came
		UserTable table = new UserTable();
		// The copy must be taken before the put below, so for a new address DoesUserExist on the
		// snapshot answers false.
		table.users.putAll(users);
		FireEvent.FireAnEvent("userAdditionRequested", new ArrayList<>(Arrays.asList(email, name, table)));
		// Checks the live map. A repeated email only fires reprotUserExists and keeps the first
		// stored name.
		if (DoesUserExist(email)) {
			FireEvent.FireAnEvent("reprotUserExists", new ArrayList<>(Arrays.asList(email, name)));
		} else {
			FireEvent.FireAnEvent("generateNewUserId", new ArrayList<>(Arrays.asList(email, name)));
			// Stored after generateNewUserId and before newUserCreated, so handlers of
			// newUserCreated already find the user.
			users.put(email, name);
			FireEvent.FireAnEvent("newUserCreated", new ArrayList<>(Arrays.asList(email, name)));
			FireEvent.FireAnEvent("userAdditionCompleted", new ArrayList<>(Arrays.asList(email, name)));
		}
	}

	public boolean DoesUserExist(String email) {
		return users.containsKey(email);
	}
}
