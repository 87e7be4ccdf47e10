/*
 * One shared InitResult lives in a static field; until it is set, payNotice is null and
 * antiAddiction is false. OrderRequesterTest expects a set payNotice to hold each order until its
 * notice is closed.
 */
package com.valrovan.sdk.common;

/**
 * Holds the SDK's init result; the game sets its values.
 */
public class FusionSdkContext {
    public static InitResult initResult = new InitResult();

    public static class InitResult {
        private String payNotice;
        private boolean antiAddiction;

        public String getPayNotice() {
            return payNotice;
        }

        public void setPayNotice(String payNotice) {
            this.payNotice = payNotice;
        }

        public boolean isAntiAddiction() {
            return antiAddiction;
        }

        public void setAntiAddiction(boolean antiAddiction) {
            this.antiAddiction = antiAddiction;
        }
    }
}
