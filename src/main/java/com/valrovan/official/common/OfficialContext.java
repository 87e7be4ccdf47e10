/*
 * One shared CertResult lives in a static field that is read wherever it is needed, and the tests
 * swap in a fresh instance; until it is set, url is null and force_cert_status is 0.
 */
package com.valrovan.official.common;

/**
 * Holds the real-name cert result; the game sets its values.
 */
public class OfficialContext {
    public static CertResult certResult = new CertResult();

    public static class CertResult {
        private String url;
        private int force_cert_status;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getForce_cert_status() {
            return force_cert_status;
        }

        public void setForce_cert_status(int force_cert_status) {
            this.force_cert_status = force_cert_status;
        }
    }
}
