/*
 * Provides the two navigation requests that leave this screen. One goes to a list and carries an
 * update code and two strings; the other goes to location search and carries a session id and a
 * title. Each factory returns an instance with nothing set; callers chain setters, and the
 * navigation component reads getActionId and getArguments. Each instance keeps its own map of set
 * values. getArguments fills defaults for unset keys, while the string getters read the map without
 * defaults.
 */
package xyz.be.delivery.ui.revampv2.form.create;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import java.util.HashMap;

import xyz.be.customer.R;

public abstract class CreateDeliFormScreenDirections {
    /**
     * Starts with no arguments set. getArguments supplies defaults; of the getters, only the int ones do.
     */
    public static ActionDeliFormDetailToDeliFormList actionDeliFormDetailToDeliFormList() {
        return new ActionDeliFormDetailToDeliFormList();
    }

    public static ActionDeliFormDetailToLocationSearchFragment actionDeliFormDetailToLocationSearchFragment() {
        return new ActionDeliFormDetailToLocationSearchFragment();
    }

    public static class ActionDeliFormDetailToDeliFormList implements NavDirections {
        /**
         * Only keys whose setters have run are present in this map.
         */
        private final HashMap arguments = new HashMap();

        private ActionDeliFormDetailToDeliFormList() {
        }

        /**
         * Boxes the value, overwrites any earlier one and returns this for chaining. The last call
         * wins.
         */
        public ActionDeliFormDetailToDeliFormList setSenderUpdate(int senderUpdate) {
            this.arguments.put("sender_update", Integer.valueOf(senderUpdate));
            return this;
        }

        /**
         * Unlike the int setter, the string setters reject null with IllegalArgumentException
         * before storing, so the map never holds a null string. An empty string is still accepted.
         */
        public ActionDeliFormDetailToDeliFormList setLinkCreate(String linkCreate) {
            if (linkCreate == null) {
                throw new IllegalArgumentException("Argument \"linkCreate\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("linkCreate", linkCreate);
            return this;
        }

        public ActionDeliFormDetailToDeliFormList setContentCreate(String contentCreate) {
            if (contentCreate == null) {
                throw new IllegalArgumentException("Argument \"contentCreate\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("contentCreate", contentCreate);
            return this;
        }

        @Override
        public Bundle getArguments() {
            // Builds a fresh Bundle on every call, and all three keys are always present. An unset
            // sender_update becomes 0, and unset strings become empty.
            Bundle __outResult = new Bundle();
            if (this.arguments.containsKey("sender_update")) {
                __outResult.putInt("sender_update", ((Integer) this.arguments.get("sender_update")).intValue());
            } else {
                __outResult.putInt("sender_update", 0);
            }
            if (this.arguments.containsKey("linkCreate")) {
                __outResult.putString("linkCreate", (String) this.arguments.get("linkCreate"));
            } else {
                __outResult.putString("linkCreate", "");
            }
            if (this.arguments.containsKey("contentCreate")) {
                __outResult.putString("contentCreate", (String) this.arguments.get("contentCreate"));
            } else {
                __outResult.putString("contentCreate", "");
            }
            return __outResult;
        }

        @Override
        public int getActionId() {
            // The constant names the navigation graph action that decides the destination.
            return R.id.action_deli_form_detail_to_deli_form_list;
        }

        /**
         * Returns 0 when setSenderUpdate has not run, matching the bundle default.
         */
        public int getSenderUpdate() {
            return this.arguments.containsKey("sender_update") ? ((Integer) this.arguments.get("sender_update")).intValue() : 0;
        }

        /**
         * Returns null only when the setter never ran, since the setter rejects null.
         */
        public String getLinkCreate() {
            return (String) this.arguments.get("linkCreate");
        }

        public String getContentCreate() {
            return (String) this.arguments.get("contentCreate");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionDeliFormDetailToDeliFormList that = (ActionDeliFormDetailToDeliFormList) object;
            // Presence is compared before value. An unset sender_update and setSenderUpdate(0) are
            // therefore unequal here, though both give 0 in the bundle.
            if (this.arguments.containsKey("sender_update") != that.arguments.containsKey("sender_update")) {
                return false;
            }
            if (getSenderUpdate() != that.getSenderUpdate()) {
                return false;
            }
            if (this.arguments.containsKey("linkCreate") != that.arguments.containsKey("linkCreate")) {
                return false;
            }
            if (getLinkCreate() != null) {
                if (!getLinkCreate().equals(that.getLinkCreate())) {
                    return false;
                }
            } else if (that.getLinkCreate() != null) {
                return false;
            }
            if (this.arguments.containsKey("contentCreate") != that.arguments.containsKey("contentCreate")) {
                return false;
            }
            if (getContentCreate() != null) {
                if (!getContentCreate().equals(that.getContentCreate())) {
                    return false;
                }
            } else if (that.getContentCreate() != null) {
                return false;
            }
            if (getActionId() == that.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // A 31-based fold in equals order. For example, senderUpdate 2 with both strings unset
            // gives 31+2=33, then 33*31=1023, then 1023*31=31713, and finally 31713*31 plus the
            // action id.
            int result = 1;
            result = 31 * result + getSenderUpdate();
            result = 31 * result + (getLinkCreate() != null ? getLinkCreate().hashCode() : 0);
            result = 31 * result + (getContentCreate() != null ? getContentCreate().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Prefixes the action id, then lists the three arguments by getter name.
            return "ActionDeliFormDetailToDeliFormList(actionId=" + getActionId() + "){senderUpdate=" + getSenderUpdate() + ", linkCreate=" + getLinkCreate() + ", contentCreate=" + getContentCreate() + "}";
        }
    }

    public static class ActionDeliFormDetailToLocationSearchFragment implements NavDirections {
        /**
         * Holds only the keys whose setters have run, separately from the list action's map.
         */
        private final HashMap arguments = new HashMap();

        private ActionDeliFormDetailToLocationSearchFragment() {
        }

        /**
         * Any int is accepted. Left unset, sessionId goes out in the bundle as 0.
         */
        public ActionDeliFormDetailToLocationSearchFragment setSessionId(int sessionId) {
            this.arguments.put("sessionId", Integer.valueOf(sessionId));
            return this;
        }

        /**
         * Rejects null, so getTitle returns null only when this setter was never called.
         */
        public ActionDeliFormDetailToLocationSearchFragment setTitle(String title) {
            if (title == null) {
                throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("title", title);
            return this;
        }

        @Override
        public Bundle getArguments() {
            // An unset title goes out as an empty string, and an unset sessionId goes out as 0.
            Bundle __outResult = new Bundle();
            if (this.arguments.containsKey("sessionId")) {
                __outResult.putInt("sessionId", ((Integer) this.arguments.get("sessionId")).intValue());
            } else {
                __outResult.putInt("sessionId", 0);
            }
            if (this.arguments.containsKey("title")) {
                __outResult.putString("title", (String) this.arguments.get("title"));
            } else {
                __outResult.putString("title", "");
            }
            return __outResult;
        }

        @Override
        public int getActionId() {
            // The constant names the graph action leading to location search.
            return R.id.action_deli_form_detail_to_locationSearchFragment;
        }

        /**
         * Returns 0 when setSessionId has not run, matching the bundle default.
         */
        public int getSessionId() {
            return this.arguments.containsKey("sessionId") ? ((Integer) this.arguments.get("sessionId")).intValue() : 0;
        }

        public String getTitle() {
            return (String) this.arguments.get("title");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ActionDeliFormDetailToLocationSearchFragment that = (ActionDeliFormDetailToLocationSearchFragment) object;
            // Presence is compared before value, so setSessionId(0) is not equal to leaving
            // sessionId unset.
            if (this.arguments.containsKey("sessionId") != that.arguments.containsKey("sessionId")) {
                return false;
            }
            if (getSessionId() != that.getSessionId()) {
                return false;
            }
            if (this.arguments.containsKey("title") != that.arguments.containsKey("title")) {
                return false;
            }
            if (getTitle() != null) {
                if (!getTitle().equals(that.getTitle())) {
                    return false;
                }
            } else if (that.getTitle() != null) {
                return false;
            }
            if (getActionId() == that.getActionId()) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The same 31-based fold as the list action: sessionId first, then the title hash (0
            // when unset), then the action id.
            int result = 1;
            result = 31 * result + getSessionId();
            result = 31 * result + (getTitle() != null ? getTitle().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ActionDeliFormDetailToLocationSearchFragment(actionId=" + getActionId() + "){sessionId=" + getSessionId() + ", title=" + getTitle() + "}";
        }
    }
}
