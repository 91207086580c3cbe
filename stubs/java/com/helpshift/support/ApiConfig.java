// Stand-in for Helpshift (com.helpshift.support.ApiConfig): options for opening a conversation.
package com.helpshift.support;

public class ApiConfig {
    private final boolean hideNameAndEmail;
    private final Metadata customMetadata;

    private ApiConfig(Builder builder) {
        hideNameAndEmail = builder.hideNameAndEmail;
        customMetadata = builder.customMetadata;
    }

    public boolean isHideNameAndEmail() {
        return hideNameAndEmail;
    }

    public Metadata getCustomMetadata() {
        return customMetadata;
    }

    /**
     * Only these two options are kept; Helpshift's ApiConfig builder takes further conversation
     * options.
     */
    public static class Builder {
        private boolean hideNameAndEmail;
        private Metadata customMetadata;

        public Builder setHideNameAndEmail(boolean hide) {
            hideNameAndEmail = hide;
            return this;
        }

        public Builder setCustomMetadata(Metadata metadata) {
            customMetadata = metadata;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
