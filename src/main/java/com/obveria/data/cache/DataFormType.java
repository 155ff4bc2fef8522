package com.obveria.data.cache;

/**
 * Where a request's answer is taken from. HTTP always asks the server.
 */
public enum DataFormType {
	HTTP
}
