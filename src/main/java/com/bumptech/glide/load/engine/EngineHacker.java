/*
 * Looks up a bitmap Glide is currently using by reading the engine's private active-resources map
 * through reflection and matching each key's prev key, a SHA-256 hex of its id, against the given
 * one. The engine is fetched from the Glide instance for the Monet context and kept in a static
 * field, so while no context is available every lookup returns null.
 */
package com.bumptech.glide.load.engine;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.MonetContext;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class EngineHacker {
    public EngineHacker() {
        if (Boolean.FALSE)System.out.println(Hack.class);
    }

    static Engine sEngine;


    /**
     * Resolved lazily: if the context is null the field stays null, and the next call tries again.
     */
    private static Engine getEngine() {
        if (sEngine == null) {
            Context ctx = MonetContext.getContext();
            if (ctx != null) {
                sEngine = GlideKeyGenerator.getFiled(Glide.get(ctx), "engine");
            }
        }
        return sEngine;
    }

    /**
     * get active resources map
     *
     * @return the engine's active resources, or null if unavailable
     */
    public static Map<Key, WeakReference<EngineResource>> getActiveResources() {
        return GlideKeyGenerator.getFiled(getEngine(), "activeResources");
    }

    /**
     * find the bitmap from active resources
     *
     * @param prev the preview key to match
     * @return the matching bitmap, or null if none
     */
    public static Bitmap findBitmapFromActive(String prev) {
        Map<Key, WeakReference<EngineResource>> resources = getActiveResources();

        if (resources != null) {
            // The scan runs over a copy, so changes the engine makes to its own map during the
            // loop do not reach the iteration.
            Map<Key, WeakReference<EngineResource>> snapshot = new HashMap<>();
            snapshot.putAll(resources);
            for (Map.Entry<Key, WeakReference<EngineResource>> entry
                    : snapshot.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                EngineResource res = entry.getValue().get();
                if (res != null) {
                    String prevKey = GlideKeyGenerator.getPrevKey(entry.getKey());
                    // The first matching entry that holds a GlideBitmapDrawable wins; a match
                    // holding any other resource type is skipped and the scan goes on.
                    if (prevKey.equals(prev)) {
                        Object source = res.get();
                        if (source != null && source instanceof GlideBitmapDrawable) {
                            return ((GlideBitmapDrawable) source).getBitmap();
                        }
                    }
                }
            }
        }
        return null;
    }

}
