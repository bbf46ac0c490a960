/*
 * Screens a push notification can open, by the "deepindex" number it carries, with the activity
 * that shows each one. Chat opens the chat screen; the others open the main shell, which picks
 * its tab from the notification's "tab_index". An unknown index, and -1 for a notification that
 * shows a dialog, also opens the main shell. The main shell is named by its class name and looked
 * up when a notification is built, so this table compiles without the app shell's screens.
 */
package xyz.be.customer.datastructure;

import xyz.be.customer.chat.activities.ChatActivity;

public enum AppLinkIndex {
    AUTO_PAGE(0, "xyz.be.customer.newHome.activity.MainActivity"),
    CHAT_PAGE(1, ChatActivity.class),
    NOTIFICATION_CENTER(2, "xyz.be.customer.newHome.activity.MainActivity"),
    RIDE_HISTORY(3, "xyz.be.customer.newHome.activity.MainActivity"),
    SUPPORT(4, "xyz.be.customer.newHome.activity.MainActivity");

    private final int index;
    private final Object clazz;

    AppLinkIndex(int index, Object clazz) {
        this.index = index;
        this.clazz = clazz;
    }

    public int getOrdinal() {
        return index;
    }

    public Class<?> getClazz() {
        if (clazz instanceof Class) return (Class<?>) clazz;
        try {
            return Class.forName((String) clazz);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static AppLinkIndex fromIndex(int index) {
        for (AppLinkIndex value : values()) {
            if (value.index == index) return value;
        }
        return AUTO_PAGE;
    }
}
