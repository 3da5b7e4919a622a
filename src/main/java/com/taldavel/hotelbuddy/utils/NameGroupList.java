/*
 * Builds an ordered list of named groups from (group, item) pairs. addItem reuses the first group
 * whose name matches exactly or appends a new one, so groups keep first-appearance order and
 * getGroupNames returns their names in that order.
 */
package com.taldavel.hotelbuddy.utils;

import java.util.ArrayList;
import java.util.Iterator;

public final class NameGroupList {

	public ArrayList groups;

	public NameGroupList() {
		groups = new ArrayList();
	}

	public final int size() {
		return groups == null ? 0 : groups.size();
	}

	public final NameGroup findGroup(String name) {
		if (groups.size() > 0) {
			NameGroup g;

			Iterator i = groups.iterator();
			while (i.hasNext()) {
				g = (NameGroup) i.next();

				// Exact, case-sensitive match; the first group found is returned.
				if (name.equals(g.name)) {
					return g;
				}
			}
		}

		return null;
	}

	public final void addItem(String groupName, String itemName) {
		NameGroup g = findGroup(groupName);
		if (g == null) {
			g = new NameGroup(this);
			g.name = groupName;

			groups.add(g);
		}

		g.items.add(itemName);
	}

	public final ArrayList getGroupNames() {
		ArrayList headerNames = new ArrayList();

		NameGroup g;

		Iterator i = groups.iterator();
		while (i.hasNext()) {
			g = (NameGroup) i.next();
			headerNames.add(g.name);
		}

		return headerNames;
	}
}
