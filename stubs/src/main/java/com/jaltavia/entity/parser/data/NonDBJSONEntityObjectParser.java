package com.jaltavia.entity.parser.data;

import com.jaltavia.be.service.data.EntityObject;

import java.util.Properties;

import org.json.JSONObject;

/**
 * STAND-IN for the maker's parser of this name, which no registry serves. The parsing itself is
 * done by org.json.
 */
public class NonDBJSONEntityObjectParser {

	/**
	 * Creates a parser.
	 */
	public NonDBJSONEntityObjectParser() {
	}

	/**
	 * Parses a JSON object into an entity.
	 *
	 * @param json the JSON text of one object
	 * @param properties parser settings; the stand-in has none
	 * @return the parsed entity
	 * @throws org.json.JSONException (unchecked) when the text is not a JSON object
	 */
	public EntityObject parse(String json, Properties properties) {
		return new EntityObject(new JSONObject(json));
	}
}
