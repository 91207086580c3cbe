// Stand-in for Helpshift (com.helpshift.InstallConfig): the notification icons given at install.
package com.helpshift;

public class InstallConfig {
    private final int notificationIcon;
    private final int largeNotificationIcon;

    private InstallConfig(Builder builder) {
        notificationIcon = builder.notificationIcon;
        largeNotificationIcon = builder.largeNotificationIcon;
    }

    public int getNotificationIcon() {
        return notificationIcon;
    }

    public int getLargeNotificationIcon() {
        return largeNotificationIcon;
    }

    /**
     * Only the two notification icons are kept here; Helpshift's install config builder accepts
     * further install options.
     */
    public static class Builder {
        private int notificationIcon;
        private int largeNotificationIcon;

        public Builder setNotificationIcon(int notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public Builder setLargeNotificationIcon(int largeNotificationIcon) {
            this.largeNotificationIcon = largeNotificationIcon;
            return this;
        }

        public InstallConfig build() {
            return new InstallConfig(this);
        }
    }
}
