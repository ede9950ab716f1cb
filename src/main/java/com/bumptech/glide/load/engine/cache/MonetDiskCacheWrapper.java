/*
 * Keeps Glide's cached files in one DiskLruCache, which opens in the given directory on first use.
 * Each Glide key is turned into a name by MonetSafeKeyGenerator. Besides the single-key get, put,
 * delete and clear, it lists the directory to find every committed entry whose name starts with
 * the key's prev key (GlideKeyGenerator.getPrevKey), so the files of one image can be fetched or
 * removed together. Puts of the same key wait for each other through DiskCacheWriteLocker. IO
 * errors are logged and become null, empty or false results.
 */
package com.bumptech.glide.load.engine.cache;

import android.util.Log;

import com.bumptech.glide.disklrucache.DiskLruCache;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.GlideKeyGenerator;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Glide's disk cache under Monet's keys: every entry's name starts with the hash of its image id
 * (MonetSafeKeyGenerator), so all files of one image can be listed or removed at once, and the
 * source copy ends in "_src".
 */
public class MonetDiskCacheWrapper implements DiskCache, FetchableCache, RemovableCache {
    private static final String TAG = "MonetDiskCache";
    private static final int APP_VERSION = 1;
    private static final int VALUE_COUNT = 1;
    /**
     * Singleton: later calls to get with another directory or size still return the first
     * instance, whose directory and maxSize are final.
     */
    private static MonetDiskCacheWrapper wrapper;

    private final DiskCacheWriteLocker writeLocker = new DiskCacheWriteLocker();
    private final MonetSafeKeyGenerator safeKeyGenerator = new MonetSafeKeyGenerator();
    private final File directory;
    private final int maxSize;
    private DiskLruCache diskLruCache;

    /**
     * One wrapper for the process, made for the first directory asked for.
     */
    public static synchronized DiskCache get(File directory, int maxSize) {
        if (wrapper == null) {
            wrapper = new MonetDiskCacheWrapper(directory, maxSize);
        }
        return wrapper;
    }

    protected MonetDiskCacheWrapper(File directory, int maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    /**
     * Opened on first use and opened again after clear has set the field to null; synchronized so
     * that two threads never open the same directory twice.
     */
    private synchronized DiskLruCache getDiskCache() throws IOException {
        if (diskLruCache == null) {
            diskLruCache = DiskLruCache.open(directory, APP_VERSION, VALUE_COUNT, maxSize);
        }
        return diskLruCache;
    }

    @Override
    public File get(Key key) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        try {
            DiskLruCache.Value value = getDiskCache().get(safeKey);
            return value != null ? value.getFile(0) : null;
        } catch (IOException e) {
            Log.w(TAG, "Unable to get from disk cache", e);
            return null;
        }
    }

    @Override
    public void put(Key key, Writer writer) {
        String safeKey = safeKeyGenerator.getSafeKey(key);
        // Taken on the Glide key before the editor is opened, so puts of one key from this process
        // run in turn; released in the outer finally even when opening the cache throws.
        writeLocker.acquire(key);
        try {
            DiskLruCache.Editor editor = getDiskCache().edit(safeKey);
            // Null while another editor has this key open.
            if (editor != null) {
                try {
                    // Only a true result from the writer commits; abortUnlessCommitted in the
                    // finally then discards the file when the writer returned false or threw.
                    if (writer.write(editor.getFile(0))) {
                        editor.commit();
                    }
                } finally {
                    editor.abortUnlessCommitted();
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to put to disk cache", e);
        } finally {
            writeLocker.release(key);
        }
    }

    @Override
    public void delete(Key key) {
        try {
            getDiskCache().remove(safeKeyGenerator.getSafeKey(key));
        } catch (IOException e) {
            Log.w(TAG, "Unable to delete from disk cache", e);
        }
    }

    @Override
    public synchronized void clear() {
        try {
            // DiskLruCache.delete closes the cache and deletes everything it stored, so the
            // instance cannot be used afterwards.
            getDiskCache().delete();
        } catch (IOException e) {
            Log.w(TAG, "Unable to clear disk cache", e);
        } finally {
            // Reset even when delete fails, so the next call opens a fresh cache rather than
            // reusing a closed one.
            diskLruCache = null;
        }
    }

    /**
     * The names of the committed entries that belong to the key's image.
     */
    private List<String> entriesOf(Key key) {
        // The prefix shared by the names of every entry of the key's image.
        final String prev = GlideKeyGenerator.getPrevKey(key);
        List<String> entries = new ArrayList<>();
        String[] names = directory.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // DiskLruCache keeps value 0 of entry X in a file named "X.0"; matching the ".0"
                // ending leaves out the journal and in-progress files such as "X.0.tmp".
                return name.startsWith(prev) && name.endsWith(".0");
            }
        });
        // list returns null when the directory is missing or cannot be read; the result is then an
        // empty list.
        if (names != null) {
            for (String name : names) {
                // Drops the two-character ".0" suffix, e.g. "abc_src.0" gives the entry name
                // "abc_src".
                entries.add(name.substring(0, name.length() - 2));
            }
        }
        return entries;
    }

    @Override
    public File[] fetchFiles(Key key) {
        List<File> files = new ArrayList<>();
        try {
            DiskLruCache cache = getDiskCache();
            for (String entry : entriesOf(key)) {
                // Null when the entry was removed between the listing and this lookup, or is not
                // readable; such entries are skipped.
                DiskLruCache.Value value = cache.get(entry);
                if (value != null) {
                    files.add(value.getFile(0));
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "Unable to fetch from disk cache", e);
        }
        // On an IOException this returns the files gathered so far, possibly none, and never null.
        return files.toArray(new File[files.size()]);
    }

    @Override
    public File fetchSourceFile(Key key) {
        try {
            // The source entry's name is built directly from the prefix, with no directory
            // listing.
            String source = GlideKeyGenerator.getPrevKey(key) + MonetSafeKeyGenerator.SOURCE_KEY;
            DiskLruCache.Value value = getDiskCache().get(source);
            return value != null ? value.getFile(0) : null;
        } catch (IOException e) {
            Log.w(TAG, "Unable to fetch source from disk cache", e);
            return null;
        }
    }

    @Override
    public boolean removeByPrev(Key key) {
        try {
            DiskLruCache cache = getDiskCache();
            for (String entry : entriesOf(key)) {
                cache.remove(entry);
            }
            // True also when the image had no entries at all.
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Unable to remove from disk cache", e);
            return false;
        }
    }
}
