/*
 * Lists the Interceptor implementations a service loader can obtain for OkHttp: one class,
 * ApmOkHttp3Interceptor, handed out as a class object rather than an instance.
 */
package okhttp3;

import android.support.annotation.Keep;

import com.nd.sdp.android.serviceloader.internal.IServiceProvider;
import com.nd.sdp.networkmonitor.okhttp.ApmOkHttp3Interceptor;

import java.util.Arrays;
import java.util.Collection;

/**
 * The generated service list of okhttp3.Interceptor: the classes marked @Service(Interceptor.class).
 */
@Keep
public final class Provider_Interceptor implements IServiceProvider<Interceptor> {
    @Override
    public Collection<Class<? extends Interceptor>> provide() {
        // Arrays.asList gives a fixed-size list, so a caller that tries to add to it gets an
        // exception.
        return Arrays.<Class<? extends Interceptor>>asList(ApmOkHttp3Interceptor.class);
    }
}
