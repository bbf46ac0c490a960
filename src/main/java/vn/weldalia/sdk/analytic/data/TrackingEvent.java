/*
 * Immutable event record holding event id, account id, session id and metadata, created through a
 * chainable Builder whose build copies the four strings into final fields. Analytics fills it on
 * the executor thread, and EventRequestBody later turns it into JSON.
 */
package vn.weldalia.sdk.analytic.data;

public class TrackingEvent {
    private final String eventId;
    private final String accountId;
    private final String sessionId;
    /**
     * Already a JSON string; EventRequestBody writes it as a string value, so it appears quoted in
     * the payload rather than as a nested object.
     */
    private final String metadata;

    public String getEventId() {
        return eventId;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getAccountId() {
        return accountId;
    }

    /**
     * Fields left unset stay null with no validation; EventRequestBody then drops those keys.
     */
    private TrackingEvent(Builder builder) {
        this.eventId = builder.getEventId();
        this.accountId = builder.getAccountId();
        this.sessionId = builder.getSessionId();
        this.metadata = builder.getMetadata();
    }

    public static Builder builder() {
        return new Builder();
    }

    public final static class Builder {
        private String eventId;
        private String accountId;
        private String sessionId;
        private String metadata;

        private Builder() {}

        public String getEventId() {
            return eventId;
        }

        public String getMetadata() {
            return metadata;
        }

        public String getSessionId() {
            return sessionId;
        }

        public String getAccountId() {
            return accountId;
        }



        public Builder setEventId(String val) {
            eventId = val;
            return this;
        }

        public Builder setMetadata(String val) {
            metadata = val;
            return this;
        }

        public Builder setSessionId(String val) {
            sessionId = val;
            return this;
        }

        public Builder setAccountId(String val) {
            accountId = val;
            return this;
        }

        public TrackingEvent build() {
            return new TrackingEvent(this);
        }
    }
}
