/*
 * Provides a chainable Builder that records an order id; the abstract outer class declares no
 * fields of its own.
 */
package vn.weldalia.sdk.analytic.data;

public abstract class TrackingPaymentData {

    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {
        private String orderId;

        private Builder() {}

        public Builder setOrderId(String val) {
            orderId = val;
            return this;
        }
    }
}
