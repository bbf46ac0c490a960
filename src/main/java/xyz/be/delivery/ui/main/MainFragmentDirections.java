/*
 * Builds the navigation action from mainFragment to the location search screen. The action carries
 * the search session id (the ScreenToken value the search works for, 0 when unset) and the screen
 * title (null when unset) as its Bundle arguments.
 */
package xyz.be.delivery.ui.main;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import xyz.be.customer.R;

public abstract class MainFragmentDirections {
    @NonNull
    public static ActionMainFragmentToLocationSearchFragment toLocationSearchFragment() {
        return new ActionMainFragmentToLocationSearchFragment();
    }

    public static class ActionMainFragmentToLocationSearchFragment implements NavDirections {
        private int sessionId = 0;
        @Nullable
        private String title = null;

        private ActionMainFragmentToLocationSearchFragment() {
        }

        @NonNull
        public ActionMainFragmentToLocationSearchFragment setSessionId(int sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @NonNull
        public ActionMainFragmentToLocationSearchFragment setTitle(@Nullable String title) {
            this.title = title;
            return this;
        }

        @Override
        public int getActionId() {
            return R.id.action_mainFragment_to_locationSearchFragment;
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
