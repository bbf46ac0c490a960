/*
 * Reads seven string arguments and one integer out of a navigation Bundle into a typed, read-only
 * object. fromBundle is the only way to build one: it copies each key, rejects a null string for a
 * key that is present, and stores an empty string or 0 for any key that is absent. Every getter
 * therefore finds a value afterward. The getters, equals, hashCode and toString all work on that
 * filled map, which nothing writes after fromBundle returns.
 */
package xyz.be.delivery.ui.revampv2.form.create;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CreateDeliFormScreenArgs implements NavArgs {
    /**
     * Filled once by fromBundle with all eight keys. No code shown here writes to it afterward.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Private, so fromBundle, which fills every key, is the only way to create an instance.
     */
    private CreateDeliFormScreenArgs() {
    }

    @NonNull
    public static CreateDeliFormScreenArgs fromBundle(@NonNull Bundle bundle) {
        CreateDeliFormScreenArgs __result = new CreateDeliFormScreenArgs();
        // Sets the class loader the bundle uses when it unparcels its contents. This runs before
        // any key is read.
        bundle.setClassLoader(CreateDeliFormScreenArgs.class.getClassLoader());
        // A present key holding null is rejected with IllegalArgumentException, while an absent
        // key becomes an empty string. So a missing imgError and an explicit empty imgError end up
        // identical.
        if (bundle.containsKey("imgError")) {
            String imgError = bundle.getString("imgError");
            if (imgError == null) {
                throw new IllegalArgumentException("Argument \"imgError\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("imgError", imgError);
        } else {
            __result.arguments.put("imgError", "");
        }
        // Each remaining string key follows the same rule: a present null throws, and an absent
        // key becomes empty.
        if (bundle.containsKey("titleError")) {
            String titleError = bundle.getString("titleError");
            if (titleError == null) {
                throw new IllegalArgumentException("Argument \"titleError\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("titleError", titleError);
        } else {
            __result.arguments.put("titleError", "");
        }
        if (bundle.containsKey("msgError")) {
            String msgError = bundle.getString("msgError");
            if (msgError == null) {
                throw new IllegalArgumentException("Argument \"msgError\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("msgError", msgError);
        } else {
            __result.arguments.put("msgError", "");
        }
        if (bundle.containsKey("deliFormAfsk")) {
            String deliFormAfsk = bundle.getString("deliFormAfsk");
            if (deliFormAfsk == null) {
                throw new IllegalArgumentException("Argument \"deliFormAfsk\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deliFormAfsk", deliFormAfsk);
        } else {
            __result.arguments.put("deliFormAfsk", "");
        }
        if (bundle.containsKey("deliFormSenderTitle")) {
            String deliFormSenderTitle = bundle.getString("deliFormSenderTitle");
            if (deliFormSenderTitle == null) {
                throw new IllegalArgumentException("Argument \"deliFormSenderTitle\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deliFormSenderTitle", deliFormSenderTitle);
        } else {
            __result.arguments.put("deliFormSenderTitle", "");
        }
        if (bundle.containsKey("deliFormSenderDesc")) {
            String deliFormSenderDesc = bundle.getString("deliFormSenderDesc");
            if (deliFormSenderDesc == null) {
                throw new IllegalArgumentException("Argument \"deliFormSenderDesc\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deliFormSenderDesc", deliFormSenderDesc);
        } else {
            __result.arguments.put("deliFormSenderDesc", "");
        }
        if (bundle.containsKey("deliFormSenderImage")) {
            String deliFormSenderImage = bundle.getString("deliFormSenderImage");
            if (deliFormSenderImage == null) {
                throw new IllegalArgumentException("Argument \"deliFormSenderImage\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("deliFormSenderImage", deliFormSenderImage);
        } else {
            __result.arguments.put("deliFormSenderImage", "");
        }
        // An absent form_id is stored as 0, so a form id of 0 cannot be told apart from no form
        // id.
        if (bundle.containsKey("form_id")) {
            __result.arguments.put("form_id", Integer.valueOf(bundle.getInt("form_id")));
        } else {
            __result.arguments.put("form_id", 0);
        }
        // The returned object holds every key, each with a non-null value.
        return __result;
    }

    @NonNull
    public String getImgError() {
        return (String) this.arguments.get("imgError");
    }

    @NonNull
    public String getTitleError() {
        return (String) this.arguments.get("titleError");
    }

    @NonNull
    public String getMsgError() {
        return (String) this.arguments.get("msgError");
    }

    @NonNull
    public String getDeliFormAfsk() {
        return (String) this.arguments.get("deliFormAfsk");
    }

    @NonNull
    public String getDeliFormSenderTitle() {
        return (String) this.arguments.get("deliFormSenderTitle");
    }

    @NonNull
    public String getDeliFormSenderDesc() {
        return (String) this.arguments.get("deliFormSenderDesc");
    }

    @NonNull
    public String getDeliFormSenderImage() {
        return (String) this.arguments.get("deliFormSenderImage");
    }

    /**
     * Unboxing never meets null here, since fromBundle always stores form_id.
     */
    public int getFormId() {
        return ((Integer) this.arguments.get("form_id")).intValue();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        CreateDeliFormScreenArgs that = (CreateDeliFormScreenArgs) object;
        // Every instance holds every key, so these presence checks always match, and the result
        // depends on the values alone.
        if (this.arguments.containsKey("imgError") != that.arguments.containsKey("imgError")) {
            return false;
        }
        // After fromBundle, getImgError is never null, so this branch always calls equals on the
        // string.
        if (getImgError() != null) {
            if (!getImgError().equals(that.getImgError())) {
                return false;
            }
        } else if (that.getImgError() != null) {
            return false;
        }
        if (this.arguments.containsKey("titleError") != that.arguments.containsKey("titleError")) {
            return false;
        }
        if (getTitleError() != null) {
            if (!getTitleError().equals(that.getTitleError())) {
                return false;
            }
        } else if (that.getTitleError() != null) {
            return false;
        }
        if (this.arguments.containsKey("msgError") != that.arguments.containsKey("msgError")) {
            return false;
        }
        if (getMsgError() != null) {
            if (!getMsgError().equals(that.getMsgError())) {
                return false;
            }
        } else if (that.getMsgError() != null) {
            return false;
        }
        if (this.arguments.containsKey("deliFormAfsk") != that.arguments.containsKey("deliFormAfsk")) {
            return false;
        }
        if (getDeliFormAfsk() != null) {
            if (!getDeliFormAfsk().equals(that.getDeliFormAfsk())) {
                return false;
            }
        } else if (that.getDeliFormAfsk() != null) {
            return false;
        }
        if (this.arguments.containsKey("deliFormSenderTitle") != that.arguments.containsKey("deliFormSenderTitle")) {
            return false;
        }
        if (getDeliFormSenderTitle() != null) {
            if (!getDeliFormSenderTitle().equals(that.getDeliFormSenderTitle())) {
                return false;
            }
        } else if (that.getDeliFormSenderTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("deliFormSenderDesc") != that.arguments.containsKey("deliFormSenderDesc")) {
            return false;
        }
        if (getDeliFormSenderDesc() != null) {
            if (!getDeliFormSenderDesc().equals(that.getDeliFormSenderDesc())) {
                return false;
            }
        } else if (that.getDeliFormSenderDesc() != null) {
            return false;
        }
        if (this.arguments.containsKey("deliFormSenderImage") != that.arguments.containsKey("deliFormSenderImage")) {
            return false;
        }
        if (getDeliFormSenderImage() != null) {
            if (!getDeliFormSenderImage().equals(that.getDeliFormSenderImage())) {
                return false;
            }
        } else if (that.getDeliFormSenderImage() != null) {
            return false;
        }
        if (this.arguments.containsKey("form_id") != that.arguments.containsKey("form_id")) {
            return false;
        }
        // The form id is the last field compared. Matching ids with all strings equal means the
        // two instances are equal.
        if (getFormId() == that.getFormId()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // A 31-based fold over the same fields in equals order, using each string's own hashCode
        // and the raw form id. Instances that are equal under equals therefore hash alike, and int
        // arithmetic wraps on overflow.
        int result = 1;
        result = 31 * result + (getImgError() != null ? getImgError().hashCode() : 0);
        result = 31 * result + (getTitleError() != null ? getTitleError().hashCode() : 0);
        result = 31 * result + (getMsgError() != null ? getMsgError().hashCode() : 0);
        result = 31 * result + (getDeliFormAfsk() != null ? getDeliFormAfsk().hashCode() : 0);
        result = 31 * result + (getDeliFormSenderTitle() != null ? getDeliFormSenderTitle().hashCode() : 0);
        result = 31 * result + (getDeliFormSenderDesc() != null ? getDeliFormSenderDesc().hashCode() : 0);
        result = 31 * result + (getDeliFormSenderImage() != null ? getDeliFormSenderImage().hashCode() : 0);
        result = 31 * result + getFormId();
        return result;
    }

    @Override
    public String toString() {
        // Lists every argument under its getter's name. Absent strings show as empty, never as
        // null.
        return "CreateDeliFormScreenArgs{imgError=" + getImgError() + ", titleError=" + getTitleError() + ", msgError=" + getMsgError() + ", deliFormAfsk=" + getDeliFormAfsk() + ", deliFormSenderTitle=" + getDeliFormSenderTitle() + ", deliFormSenderDesc=" + getDeliFormSenderDesc() + ", deliFormSenderImage=" + getDeliFormSenderImage() + ", formId=" + getFormId() + "}";
    }
}
