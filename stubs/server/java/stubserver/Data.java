/*
 * Loads each .json file of the folder as a table named after it; table adds missing tables empty,
 * and where and first return the rows themselves, so edits change the table.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;

/**
 * The stand-in server's records: one table (a list of JSON objects) per seed file
 * stubs/server/data/NAME.json, and whatever the app submits later.
 */
public class Data {

	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();

	Data(File dir) throws IOException {
		File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
		if (files != null) {
			for (File file : files) {
				tables.put(file.getName().replace(".json", ""), read(new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8")));
			}
		}
	}

	private static List<Map<String, Object>> read(String json) throws IOException {
		return StandInServer.JSON.readValue(json, new TypeReference<List<Map<String, Object>>>() {
		});
	}

	/** Replaces a table by the given JSON array: a test's own data. */
	public synchronized void load(String table, String json) throws IOException {
		tables.put(table, read(json));
	}

	public synchronized List<Map<String, Object>> table(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The rows whose fields equal the given name/value pairs (compared as text). */
	public synchronized List<Map<String, Object>> where(String table, String... pairs) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			boolean match = true;
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				match &= pairs[i + 1].equals(String.valueOf(row.get(pairs[i])));
			}
			if (match) {
				found.add(row);
			}
		}
		return found;
	}

	public Map<String, Object> first(String table, String... pairs) {
		List<Map<String, Object>> found = where(table, pairs);
		return found.isEmpty() ? null : found.get(0);
	}
}
