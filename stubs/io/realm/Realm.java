/*
 * Stand-in for Realm (its native core cannot load on the JVM). One in-memory store for the
 * process: a list of rows per class. copyToRealmOrUpdate stores an object and, like Realm, each
 * RealmObject it holds (directly or in a RealmList) in that object's own class; a row with the same
 * @PrimaryKey value is replaced. Queries read fields through reflection (RealmQuery). A transaction
 * that throws is rolled back. executeTransactionAsync runs on one background thread and answers on
 * the caller's Looper, as Realm does. See README, Stand-ins.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.realm.annotations.PrimaryKey;

public class Realm {

    private static final Map<Class<?>, List<Object>> STORE = new LinkedHashMap<>();
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor();
    private static Context applicationContext;

    private boolean closed;
    private Map<Class<?>, List<Object>> snapshot;

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Each call builds a new Realm, unlike Realm, which caches one instance per thread and counts
     * references that close() releases.
     */
    public static Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
        }
        return new Realm();
    }

    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    public void beginTransaction() {
        synchronized (STORE) {
            snapshot = copyOf(STORE);
        }
    }

    /**
     * Only drops the snapshot, with no check that a transaction is open, unlike Realm, which
     * throws IllegalStateException outside a write transaction.
     */
    public void commitTransaction() {
        snapshot = null;
    }

    public void cancelTransaction() {
        synchronized (STORE) {
            if (snapshot != null) {
                STORE.clear();
                STORE.putAll(snapshot);
                snapshot = null;
            }
        }
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException e) {
            cancelTransaction();
            throw e;
        }
    }

    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        final Handler handler = Looper.myLooper() == null ? null : new Handler(Looper.myLooper());
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                Realm bgRealm = new Realm();
                try {
                    bgRealm.executeTransaction(transaction);
                } catch (Throwable e) {
                    error = e;
                } finally {
                    bgRealm.close();
                }
                final Throwable failure = error;
                Runnable answer = new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null && onSuccess != null) {
                            onSuccess.onSuccess();
                        } else if (failure != null && onError != null) {
                            onError.onError(failure);
                        }
                    }
                };
                if (handler != null) {
                    handler.post(answer);
                } else {
                    answer.run();
                }
            }
        });
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Returns the caller's own object and accepts writes outside a transaction in this stub,
     * unlike Realm, which requires a write transaction and returns a managed copy.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        synchronized (STORE) {
            put(object);
        }
        return object;
    }

    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> out = new ArrayList<>();
        synchronized (STORE) {
            for (E object : objects) {
                put(object);
                out.add(object);
            }
        }
        return out;
    }

    /**
     * Hands back the same stored object, unlike Realm, which returns a detached copy.
     */
    public <E extends RealmModel> E copyFromRealm(E object) {
        return object;
    }

    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public void deleteAll() {
        synchronized (STORE) {
            STORE.clear();
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            List<Object> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<E>() : new ArrayList<>((List<E>) rows);
        }
    }

    private static void put(Object object) {
        Class<?> clazz = object.getClass();
        List<Object> rows = STORE.get(clazz);
        if (rows == null) {
            rows = new ArrayList<>();
            STORE.put(clazz, rows);
        }
        // A class with no @PrimaryKey field is appended here, unlike Realm, whose
        // copyToRealmOrUpdate throws IllegalArgumentException for such a class.
        Field key = primaryKey(clazz);
        int at = -1;
        for (int i = 0; i < rows.size() && at < 0; i++) {
            Object row = rows.get(i);
            if (row == object || (key != null && equal(read(key, row), read(key, object)))) {
                at = i;
            }
        }
        if (at >= 0) {
            rows.set(at, object);
        } else {
            rows.add(object);
        }
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof RealmModel) {
                put(value);
            } else if (value instanceof RealmList) {
                for (Object item : (Collection<?>) value) {
                    if (item instanceof RealmModel) {
                        put(item);
                    }
                }
            }
        }
    }

    static Object fieldValue(Object row, String name) {
        for (Field field : fields(row.getClass())) {
            if (field.getName().equals(name)) {
                return read(field, row);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "'");
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static List<Field> fields(Class<?> clazz) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!java.lang.reflect.Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    out.add(field);
                }
            }
        }
        return out;
    }

    private static Object read(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static Map<Class<?>, List<Object>> copyOf(Map<Class<?>, List<Object>> store) {
        Map<Class<?>, List<Object>> copy = new HashMap<>();
        for (Map.Entry<Class<?>, List<Object>> e : store.entrySet()) {
            copy.put(e.getKey(), new ArrayList<>(e.getValue()));
        }
        return copy;
    }
}
