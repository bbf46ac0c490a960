/*
 * Screens a push notification can open, by the "deepindex" number it carries, with the activity
 * that shows each one. Chat opens the chat screen; the others open the main shell, which picks
 * its tab from the notification's "tab_index". An unknown index, and -1 for a notification that
 * shows a dialog, also opens the main shell.
 */
package xyz.be.customer.datastructure;

import xyz.be.customer.chat.activities.ChatActivity;
import xyz.be.customer.newHome.activity.MainActivity;

public enum AppLinkIndex {
    AUTO_PAGE(0, MainActivity.class),
    CHAT_PAGE(1, ChatActivity.class),
    NOTIFICATION_CENTER(2, MainActivity.class),
    RIDE_HISTORY(3, MainActivity.class),
    SUPPORT(4, MainActivity.class);

    private final int index;
    private final Class<?> clazz;

    AppLinkIndex(int index, Class<?> clazz) {
        this.index = index;
        this.clazz = clazz;
    }

    public int getOrdinal() {
        return index;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public static AppLinkIndex fromIndex(int index) {
        for (AppLinkIndex value : values()) {
            if (value.index == index) return value;
        }
        return AUTO_PAGE;
    }
}
