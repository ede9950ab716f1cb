/*
 * Loads services through AnnotationServiceLoader for one interface that has a provider list and
 * for one that has none.
 */
package com.nd.sdp.android.serviceloader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.util.Iterator;

/** Services are found through the generated Provider_ list beside their interface. */
public class AnnotationServiceLoaderTest {

    @Test
    public void loadsTheClassesThatTheProviderLists() {
        Iterator<ObjectCodec> codecs = AnnotationServiceLoader.load(ObjectCodec.class).iterator();
        // The list for ObjectCodec names only ObjectMapper, so exactly one instance comes back.
        assertTrue(codecs.next() instanceof ObjectMapper);
        assertFalse(codecs.hasNext());
        // Runnable has no list, so the result is an empty iterator rather than an error.
        assertFalse(AnnotationServiceLoader.load(Runnable.class).iterator().hasNext());
    }
}
