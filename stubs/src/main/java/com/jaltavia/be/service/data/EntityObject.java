package com.jaltavia.be.service.data;

import org.json.JSONObject;

/**
 * STAND-IN for the maker's class of this name, which no registry serves: a parsed entity, held
 * as its JSON tree, with the one accessor that a comparator needs to read a value.
 */
public class EntityObject {
	private final JSONObject tree;

	/**
	 * @param tree the parsed JSON document
	 */
	public EntityObject(JSONObject tree) {
		this.tree = tree;
	}

	/**
	 * Reads the value at a dot-separated path, such as
	 * "ProductCode.ProductCodeDetails.ASSET_TYP.value".
	 *
	 * @param path the keys from the root, joined by dots
	 * @return the value as text, or null when the path does not lead to a value
	 */
	public String getValue(String path) {
		Object node = tree;
		for (String key : path.split("\\.")) {
			if (!(node instanceof JSONObject)) {
				return null;
			}
			node = ((JSONObject) node).opt(key);
		}
		return node == null ? null : node.toString();
	}
}
