/*
 * Validates client and server certificate chains. It first rejects a null or empty chain or auth
 * type, then delegates to the platform's default X.509 trust manager. That delegate is looked up
 * afresh on every check, and lookup problems surface as CertificateException.
 */
package app.chart.format;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class PlatformTrustManager implements X509TrustManager {
  @Override
  public void checkClientTrusted(X509Certificate[] chain, String authType)
       throws CertificateException {
    if (chain == null || chain.length == 0 || authType == null || authType.length() == 0) {
      throw new CertificateException("Missing certificate chain or auth type");
    }
    defaultTrustManager().checkClientTrusted(chain, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] chain, String authType)
       throws CertificateException {
    if (chain == null || chain.length == 0 || authType == null || authType.length() == 0) {
      throw new CertificateException("Missing certificate chain or auth type");
    }
    defaultTrustManager().checkServerTrusted(chain, authType);
  }
  
  @Override
  public X509Certificate[] getAcceptedIssuers() {
    // Returns an empty array rather than the delegate's issuers, so no accepted issuers are
    // advertised.
    return new X509Certificate[0];
  }

  // Platform trust manager backed by the system certificate store
  private static X509TrustManager defaultTrustManager() throws CertificateException {
    try {
      TrustManagerFactory factory =
          TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      // Initialising with a null KeyStore makes the factory use the platform's default trust
      // source.
      factory.init((KeyStore) null);
      // The first X509TrustManager returned is used. If none appears, the check fails below
      // instead of returning null.
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager) manager;
        }
      }
    } catch (GeneralSecurityException e) {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available");
  }
}
