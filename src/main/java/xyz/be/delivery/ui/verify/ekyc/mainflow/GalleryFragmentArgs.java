/*
 * Holds the one argument the review screen receives: the path of the captured photo or video,
 * rebuilt from the Bundle that the camera screens' gallery actions produce. fromBundle throws
 * IllegalArgumentException when "file_path" is absent or null.
 */
package xyz.be.delivery.ui.verify.ekyc.mainflow;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class GalleryFragmentArgs implements NavArgs {

    /**
     * Raw map keyed by argument name; fromBundle is the only writer and stores "file_path" as a
     * non-null String, so getFilePath's cast and the equals and hashCode calls never meet null.
     */
    @SuppressWarnings("unchecked")
    private final HashMap argumentMap = new HashMap();

    private GalleryFragmentArgs() {
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public static GalleryFragmentArgs fromBundle(@NonNull final Bundle bundle) {
        GalleryFragmentArgs __result = new GalleryFragmentArgs();
        // The loader is set before any value is read, so the bundle's contents are unparcelled
        // with this class's loader.
        bundle.setClassLoader(GalleryFragmentArgs.class.getClassLoader());
        // A missing key and a key present with a null value both throw, but with different
        // messages, so the thrown message tells the two cases apart.
        if (bundle.containsKey("file_path")) {
            String filePath = bundle.getString("file_path");
            if (filePath == null) {
                throw new IllegalArgumentException("Argument \"file_path\" is marked as non-null but was passed a null value.");
            }
            __result.argumentMap.put("file_path", filePath);
        } else {
            throw new IllegalArgumentException("Required argument \"file_path\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    public String getFilePath() {
        return (String) argumentMap.get("file_path");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        GalleryFragmentArgs that = (GalleryFragmentArgs) object;
        // Two instances are equal exactly when their file paths are equal strings; nothing else is
        // stored.
        return getFilePath().equals(that.getFilePath());
    }

    @Override
    public int hashCode() {
        // Depends only on the path, like equals: two args holding the same path hash alike.
        return 31 + getFilePath().hashCode();
    }

    @Override
    public String toString() {
        return "GalleryFragmentArgs{filePath=" + getFilePath() + "}";
    }
}
