/*
 * Unchecked error for unexpected HTTP responses, thrown and caught within the fetcher.
 */
package com.nd.ent.glide;

class EntGlideException extends RuntimeException {
	EntGlideException(String message) {
		super(message);
	}
}
