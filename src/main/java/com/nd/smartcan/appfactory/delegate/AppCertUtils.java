package com.nd.smartcan.appfactory.delegate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;

/**
 * The signature check of the installed package, and the log and environment notices of the start.
 */
public final class AppCertUtils {

    private static final String TAG = "AppCertUtils";

    private AppCertUtils() {
    }

    /**
     * Whether the installed package is signed with the key of the app's certificate: the RSA
     * modulus of the package's first signing certificate, in hex, must be the certificate's public
     * key. A package without signatures cannot be checked and throws.
     */
    public static boolean isAPKNotBeChange(Context context) throws Exception {
        IAppCertificate certificate = AppICerManager.instance().getICertificate();
        if (certificate == null || certificate.getPublicKey() == null) {
            return false;
        }
        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        Signature[] signatures = info.signatures;
        if (signatures == null || signatures.length == 0) {
            throw new IllegalStateException("the package " + context.getPackageName() + " has no signature to check");
        }
        X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray()));
        PublicKey key = x509.getPublicKey();
        if (!(key instanceof RSAPublicKey)) {
            return false;
        }
        String modulus = ((RSAPublicKey) key).getModulus().toString(16);
        return modulus.equalsIgnoreCase(certificate.getPublicKey().trim());
    }

    /** A debuggable build also writes its log to the app's files. */
    public static void initLogStrategy(Context context) {
        if (ConfigUtils.isRelease(context)) {
            return;
        }
        try {
            Logger.setStrategy(new PrinterLoggerStrategyImp(context, context.getFilesDir().getAbsolutePath() + "/log"));
        } catch (IllegalArgumentException e) {
            Logger.w(TAG, "initLogStrategy " + e.getMessage());
        }
    }

    /** Shows the server environment when it is not the formal one. */
    public static void toastCurrentProcessEnv(Context context) {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        ProtocolConstant.ENV_TYPE env = configManager == null ? null : configManager.getEnvironment();
        if (env != null && env != ProtocolConstant.ENV_TYPE.FORMAL) {
            Toast.makeText(context, "env: " + env.name(), Toast.LENGTH_SHORT).show();
        }
    }
}
