/*
 * Wraps an HTTP entity so that reads return gunzipped bytes. Each getContent call wraps a fresh
 * stream from the wrapped entity. A body that is not gzip makes the GZIPInputStream constructor
 * throw an IOException.
 */
package com.weltatro.android;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(final HttpEntity wrappedEntity) {
		super(wrappedEntity);		
	}
	
	
    @Override
    public InputStream getContent() throws IOException {
			return new GZIPInputStream(wrappedEntity
			        .getContent());
    }

    // the decompressed length is not known in advance
    @Override
    public long getContentLength() {
        return -1;
    }
	
}
