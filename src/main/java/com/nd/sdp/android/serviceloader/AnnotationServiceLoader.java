/*
 * Loads service implementations either through a generated provider class found by a naming rule
 * or through an extension provider the caller gives. iterator() resolves the provider once, when
 * it is called, and then makes one implementation per next(). extIterator() drains the extension
 * provider at once and reports the result, or any failure, through an Observable. Both use the
 * class loader fixed at construction.
 */
package com.nd.sdp.android.serviceloader;

import com.nd.sdp.android.serviceloader.exception.FetchException;
import com.nd.sdp.android.serviceloader.internal.IServiceProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import rx.Observable;

/**
 * Finds the implementations of a service through the generated provider beside it: the class
 * Provider_&lt;service name&gt; in the service's package, an IServiceProvider that lists the classes
 * annotated with @Service(service). Each implementation is made with its no-argument constructor
 * when the iterator reaches it. Without a provider the iterator is empty.
 */
public final class AnnotationServiceLoader<S> implements ServiceLoader<S> {

    private static final String PROVIDER_PREFIX = "Provider_";

    private final Class<S> mService;
    private final ClassLoader mClassLoader;

    private AnnotationServiceLoader(Class<S> service, ClassLoader classLoader) {
        mService = service;
        // A null loader falls back to the one that loaded the service interface.
        mClassLoader = classLoader != null ? classLoader : service.getClassLoader();
    }

    public static <S> ServiceLoader<S> load(Class<S> service) {
        // Uses the calling thread's context class loader; if that is null, the constructor falls
        // back.
        return load(service, Thread.currentThread().getContextClassLoader());
    }

    public static <S> ServiceLoader<S> load(Class<S> service, ClassLoader classLoader) {
        if (service == null) {
            throw new NullPointerException("service");
        }
        return new AnnotationServiceLoader<>(service, classLoader);
    }

    @Override
    public Iterator<S> iterator() {
        // The provider lookup runs here, not lazily, so a broken provider throws from iterator()
        // itself.
        final Iterator<Class<? extends S>> classes = providedClasses().iterator();
        return new Iterator<S>() {
            @Override
            public boolean hasNext() {
                return classes.hasNext();
            }

            @Override
            public S next() {
                return newInstance(classes.next());
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public Observable<S> extIterator(Class<? extends IExtServiceProvider<S>> extServiceProvider) {
        try {
            // Errors from construction, from iterator() or from any next() while draining all land
            // in the catch. A null iterator yields an empty Observable.
            IExtServiceProvider<S> provider = extServiceProvider.newInstance();
            List<S> services = new ArrayList<>();
            Iterator<S> iterator = provider.iterator(mClassLoader);
            while (iterator != null && iterator.hasNext()) {
                services.add(iterator.next());
            }
            return Observable.from(services);
        } catch (Exception e) {
            return Observable.error(new FetchException(e));
        }
    }

    @SuppressWarnings("unchecked")
    private Collection<Class<? extends S>> providedClasses() {
        String name = mService.getName();
        int dot = name.lastIndexOf('.');
        // Example: service a.b.Foo gives a.b.Provider_Foo. A service in the default package has no
        // dot, so dot + 1 is 0 and the name is just Provider_Foo.
        String providerName = name.substring(0, dot + 1) + PROVIDER_PREFIX + mService.getSimpleName();
        try {
            Class<?> providerClass = Class.forName(providerName, true, mClassLoader);
            IServiceProvider<S> provider = (IServiceProvider<S>) providerClass.newInstance();
            Collection<Class<? extends S>> classes = provider.provide();
            return classes != null ? classes : Collections.<Class<? extends S>>emptyList();
        } catch (ClassNotFoundException e) {
            // No provider class means no implementations, not an error.
            return Collections.emptyList();
        } catch (Exception e) {
            throw new IllegalStateException("cannot use " + providerName, e);
        }
    }

    private S newInstance(Class<? extends S> implementation) {
        try {
            // Needs a public no-argument constructor; the cast checks that the object really
            // implements the service.
            return mService.cast(implementation.newInstance());
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + implementation.getName(), new FetchException(e));
        }
    }
}
