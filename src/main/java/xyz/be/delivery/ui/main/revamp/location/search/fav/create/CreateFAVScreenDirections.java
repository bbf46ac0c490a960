/*
 * Builds the navigation action from createFAVScreen to the location search screen. The action carries
 * the search session id (the ScreenToken value the search works for, 0 when unset) and the screen
 * title (null when unset) as its Bundle arguments.
 */
package xyz.be.delivery.ui.main.revamp.location.search.fav.create;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class CreateFAVScreenDirections {
    @NonNull
    public static ActionCreateFAVScreenToLocationSearchFragment toLocationSearchFragment() {
        return new ActionCreateFAVScreenToLocationSearchFragment();
    }

    public static class ActionCreateFAVScreenToLocationSearchFragment implements NavDirections {
        private int sessionId = 0;
        @Nullable
        private String title = null;

        private ActionCreateFAVScreenToLocationSearchFragment() {
        }

        @NonNull
        public ActionCreateFAVScreenToLocationSearchFragment setSessionId(int sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public ActionCreateFAVScreenToLocationSearchFragment setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_createFAVScreen_to_locationSearchFragment;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle result = new Bundle();
            result.putInt("sessionId", sessionId);
            result.putString("title", title);
            return result;
        }
    }
}
