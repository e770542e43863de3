/*
 * Keeps server settings as interface constants, which Java makes public, static and final. They
 * are fixed when the class loads and can be read without an instance. Nested classes group the
 * SOAP paths and the server locations.
 */
package app.soap;

/**
 * Server settings. An interface because PaymentFragment implements it; every member is static so
 * Java and Kotlin read it as AppConfig.X.
 */
public interface AppConfig {
    /** SOAP namespace and paths (appended to PagingConfig.baseUrl). */
    final class SoapConstants {
        public static final String NAMESPACE = "http://selfcare.stub/";
        public static final String URL = "soap/selfcare";
        public static final String ALT_URL = "soap/billing";
    }

    /** Server base URL, payment result pages and communication type labels. */
    final class PagingConfig {
        public static final String baseUrl = "http://127.0.0.1:8089/";
        /**
         * Both payment URLs are joined to baseUrl at compile time, so changing baseUrl moves them
         * too.
         */
        public static final String paymentSuccessUrl = baseUrl + "pay/success";
        public static final String paymentFailureUrl = baseUrl + "pay/failure";
        public static final String PHONE_LABEL = "Phone";
        public static final String MOBILE_LABEL = "Mobile";
        public static final String EMAIL_LABEL = "Email";
    }

    /** Holder read as AppConfig.Companion.pageSize. */
    final class Paging {
        /**
         * pageSize copies limit (20) into each Paging instance; Companion is the one instance
         * created with the interface.
         */
        public final int pageSize = limit;
    }

    String namespace = SoapConstants.NAMESPACE;
    String url = SoapConstants.URL;
    String subscriptionUrl = "soap/subscription";
    int limit = 20;
    Paging Companion = new Paging();
    AppConfig instance = new AppConfig() {
    };
}
