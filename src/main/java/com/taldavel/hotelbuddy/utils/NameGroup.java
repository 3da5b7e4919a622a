/*
 * Holds one named group's item names in insertion order, plus the list that created it.
 */
package com.taldavel.hotelbuddy.utils;

import java.util.ArrayList;

/**
 * 分组工具
 */
public final class NameGroup {
	public String name;
	public ArrayList items;

	final NameGroupList owner;

	public NameGroup(NameGroupList owner) {
		this.owner = owner;
		this.items = new ArrayList();
	}
}
