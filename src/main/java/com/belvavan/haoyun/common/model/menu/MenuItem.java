/*
 * An immutable menu entry: MenuAdapter uses id as the row id, iconResId for the row image and name
 * for the row text.
 */
package com.belvavan.haoyun.common.model.menu;

/**
 * 侧滑菜单条目：id、图标资源id和名称
 */
public class MenuItem {
	private int id;
	private int iconResId;
	private String name;

	public MenuItem(int id, int iconResId, String name) {
		this.id = id;
		this.iconResId = iconResId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getName() {
		return name;
	}
}
