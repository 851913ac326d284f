/*
 * Converts between JSON text and beans through one shared Jackson ObjectMapper, configured once
 * when the class loads.
 */
package com.galravex.frame.tools.json;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

import java.io.IOException;

/**
 * JSON to bean and back with Jackson. Properties of the JSON that the bean lacks are skipped.
 */
public class JsonUtil {

	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		// Without this, a reply carrying a field the bean lacks would throw JsonMappingException.
		MAPPER.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

	public static <T> T jsonToBean(String json, Class<T> cls) throws JsonParseException,
			JsonMappingException, IOException {
		// Malformed text or a type mismatch throws; there is no null fallback.
		return MAPPER.readValue(json, cls);
	}

	public static String beanToJson(Object bean) throws IOException {
		return MAPPER.writeValueAsString(bean);
	}
}
