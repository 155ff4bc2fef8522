package com.obveria.network.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The form fields of a request. A File or InputStream value makes it a multipart form.
 */
public class Base64Prarams {
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, InputStream> files = new LinkedHashMap<String, InputStream>();
	private final Map<String, String> fileNames = new LinkedHashMap<String, String>();

	public void put(String key, String value) {
		if (value != null) {
			fields.put(key, value);
		}
	}

	public void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	public void put(String key, File file) throws FileNotFoundException {
		files.put(key, new FileInputStream(file));
		fileNames.put(key, file.getName());
	}

	public void put(String key, InputStream stream) {
		if (stream != null) {
			files.put(key, stream);
			fileNames.put(key, key + ".jpg");
		}
	}

	public Map<String, String> getFields() {
		return fields;
	}

	public Map<String, InputStream> getFiles() {
		return files;
	}

	public Map<String, String> getFileNames() {
		return fileNames;
	}
}
