/*
 * Shows a short list of recent and suggested places, reshaped so saved home and work entries sit
 * right after the recommended entries, with add-home, add-work and add-location prompt rows
 * appended when they are missing or room remains. withSavedAddresses does that reshaping in the
 * constructor and in updateList, which then diffs old and new lists through DiffCallback. Binding
 * picks a localized or truncated title, a style and an icon, and sends view tracking. Taps go
 * through the view holder to the Callback with a 1-based position, then to selection tracking
 * chosen by the source string.
 */
package xyz.be.customer.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import xyz.be.common.tracking.BeAppTracking;
import xyz.be.core.data.models.SearchResult;
import xyz.be.core.data.models.SearchResult.Type;
import xyz.be.core.tracking.CoreTrackingContractKt;
import xyz.be.coreui.widget.BeTextView;
import xyz.be.customer.Data;
import xyz.be.customer.R;
import xyz.be.customer.datastructure.UserData;
import xyz.be.customer.newHome.enums.FocusMode;
import xyz.be.customer.platform.tracking.TrackingContractKt;
import xyz.be.customer.utils.Utils;

public class RecentAddressAdapter extends RecyclerView.Adapter<RecentAddressAdapter.RecentHomeAddressViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Public and mutated in place by updateList; every element is treated as a SearchResult.
     */
    public ArrayList items;
    private final Callback callback;
    /**
     * Tracking context: when it contains "location_search", view tracking is skipped and click
     * tracking and screen names switch to the location-search variants.
     */
    private final String source;
    private FocusMode focusMode;
    /**
     * Both flags are read only inside withSavedAddresses, so changes made through their setters
     * take effect on the next updateList.
     */
    private boolean suppressAddPrompts = false;
    private boolean showAddLocation = false;

    public RecentAddressAdapter(Context context,
                                String source,
                                FocusMode focusMode,
                                ArrayList items,
                                Callback callback,
                                boolean suppressAddPrompts) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.suppressAddPrompts= suppressAddPrompts;
        this.items = withSavedAddresses(items);
        this.callback = callback;
        this.source = source;
        this.focusMode = focusMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecentHomeAddressViewHolder holder, int position) {
        SearchResult result = ((SearchResult) items.get(position)).clone2();
        holder.getIconView().setImageDrawable(holder.defaultIcon);

        // Names equal to home or work, in any case, get the localized label; the
        // OPEN_SAVE_LOCATION row shows only the more icon with an empty title; anything else goes
        // through formatTitle.
        if(result.getName().equalsIgnoreCase("home"))
            holder.getTitleView().setText(R.string.home);
        else if(result.getName().equalsIgnoreCase("work"))
            holder.getTitleView().setText(R.string.work);
        else if(result.getType() == SearchResult.Type.OPEN_SAVE_LOCATION) {
            holder.getIconView().setImageResource(R.drawable.ic_more_horizon);
            holder.getTitleView().setText("");
        } else {
            CharSequence title = formatTitle(result);
            holder.getTitleView().setText(title);
        }

        try {
            // Tracking failures are swallowed so binding always completes.
            if (!source.contains("location_search")) {
                TrackingContractKt.trackSearchResultItemView(BeAppTracking.INSTANCE,source, result, getListScreenName(), "p_RH");

            }
        } catch (Exception e) {
            //ignore
        }

        // The style is set in both branches, so a recycled view never keeps the previous row's
        // style.
        if(result.getType() == Type.RECOMMEND)
            holder.getTitleView().setStyleActive(R.style.TextView_H6B);
        else
            holder.getTitleView().setStyleActive(R.style.TextView_B2);

        // The icon is shown only on prompt rows, matched by their localized names, and on the
        // OPEN_SAVE_LOCATION row.
        if(result.getName().equalsIgnoreCase(Utils.getString(R.string.add_home_v2))
        || result.getName().equalsIgnoreCase(Utils.getString(R.string.add_work_v2))
        || result.getName().equalsIgnoreCase(Utils.getString(R.string.add_location))
        || result.getType() == Type.OPEN_SAVE_LOCATION){
            holder.getIconView().setVisibility(View.VISIBLE);
        }
        else{
            holder.getIconView().setVisibility(View.GONE);
        }
    }

    @Override
    public RecentHomeAddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = inflater.inflate(R.layout.list_item_home_recent_address, viewGroup, false);
        return new RecentHomeAddressViewHolder(view, callback);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setFocusMode(FocusMode focus){
        focusMode = focus;
    }

    /**
     * Applies the same reshaping as the constructor to the incoming list, which modifies that
     * list, computes the diff against the current items, then copies the new rows into the
     * existing items list.
     */
    public void updateList(ArrayList newItems){
        newItems = withSavedAddresses(newItems);

        final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new RecentAddressAdapter.DiffCallback(items, newItems));
        result.dispatchUpdatesTo(this);
        items.clear();
        items.addAll(newItems);
    }

    public void setSuppressAddPrompts(boolean suppressAddPrompts) {
        this.suppressAddPrompts = suppressAddPrompts;
    }

    public void setShowAddLocation(Boolean showAddLocation) {
        this.showAddLocation = showAddLocation;
    }

    public class RecentHomeAddressViewHolder extends RecyclerView.ViewHolder {

        private final ImageView iconView;
        private final BeTextView titleView;
        private final Drawable defaultIcon;


        public RecentHomeAddressViewHolder(View itemView, Callback callback) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tvRecentAddress);
            iconView = itemView.findViewById(R.id.imgAdd);
            defaultIcon = iconView.getDrawable();
            itemView.setOnClickListener(v -> onItemClick(callback, v));
        }

        /**
         * Reports a 1-based position, so the third row (adapter position 2) is sent as 3. The
         * callback runs before any tracking, and since both share one catch, an exception from the
         * callback skips tracking.
         */
        private void onItemClick(Callback callback, View v) {
            try {
                SearchResult result = (SearchResult) items.get(getAdapterPosition());
                int position = getAdapterPosition() + 1;
                callback.onItemSelected(position, result);
                // On location search screens only HOME, WORK and SAVED rows send a select event,
                // labelled home, work and custom; other screens track every selection with the
                // screen name from getListScreenName.
                if (getSource(RecentAddressAdapter.this).contains("location_search")) {
                    if(result.getType() == Type.HOME){
                        HashMap<String, Object> pr = new HashMap<>();
                        pr.put("screen_name", getSource(RecentAddressAdapter.this));
                        pr.put("component_id", "choose_preset_save_name");
                        pr.put("display_name", "home");
                        CoreTrackingContractKt.trackEvent(BeAppTracking.INSTANCE, "select", pr);
                    }else if(result.getType() == Type.WORK){
                        HashMap<String, Object> pr = new HashMap<>();
                        pr.put("screen_name", getSource(RecentAddressAdapter.this));
                        pr.put("component_id", "choose_preset_save_name");
                        pr.put("display_name", "work");
                        CoreTrackingContractKt.trackEvent(BeAppTracking.INSTANCE, "select", pr);
                    }else if(result.getType() == Type.SAVED){
                        HashMap<String, Object> pr = new HashMap<>();
                        pr.put("screen_name", getSource(RecentAddressAdapter.this));
                        pr.put("component_id", "choose_preset_save_name");
                        pr.put("display_name", "custom");
                        CoreTrackingContractKt.trackEvent(BeAppTracking.INSTANCE, "select", pr);
                    }
                } else {
                    TrackingContractKt.trackSearchResultSelect(BeAppTracking.INSTANCE,
                            getSource(RecentAddressAdapter.this),
                            result,
                            getScreenName(RecentAddressAdapter.this),
                            position+""
                    );
                }
            } catch (Exception e) {
                //ignore
            }
        }

        public BeTextView getTitleView() {return titleView;}

        public ImageView getIconView() {return iconView;}
    }

    static class DiffCallback extends DiffUtil.Callback {

        /**
         * Both lists are read as SearchResult; updateList passes the live items list as oldList.
         */
        private final List<SearchResult> oldList;
        private final List<SearchResult> newList;

        public DiffCallback(List<SearchResult> oldList, List<SearchResult> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Any two rows of the same class count as the same item, leaving areContentsTheSame to
            // decide whether a row changed.
            return oldList.get(oldItemPosition).getClass() ==  newList.get(newItemPosition).getClass();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            SearchResult oldResult = oldList.get(oldItemPosition);
            SearchResult newResult = newList.get(newItemPosition);
            // Contents match only when both rows hold the same LatLng object and their name,
            // address and place id are equal; a null name, address or place id on the old row
            // throws.
            return oldResult.getLatLng() == newResult.getLatLng()
                    && oldResult.getName().equals(newResult.getName())
                    && oldResult.getAddress().equals(newResult.getAddress())
                    && oldResult.getPlaceId().equals(newResult.getPlaceId());
        }
    }

    public interface Callback {
        public void onItemSelected(int position, SearchResult result);
    }

    private String getListScreenName() {
        // Every source outside location search gets this default; inside it the focus mode picks
        // the name, and a null focusMode throws in the switch, is caught, and leaves the default.
        String screenName = "suggested_drop_off";

        try {
            if (source.contains("location_search")) {
                switch (focusMode) {
                    case PICK_UP:
                        screenName = "list_pickup";
                        break;

                    case STOP_POINT:
                        screenName = "list_stop_point";
                        break;

                    case DROP_OFF:
                        screenName = "list_dropoff";
                        break;
                }
            }
        } catch (Exception e){
            //ignore
        }

        return screenName;
    }

    // Moves home/work entries to the top and appends prompts for missing saved places
    private ArrayList withSavedAddresses(ArrayList data) {

        // Home and work from the user profile are cloned as fallbacks, so a saved home suppresses
        // the add-home prompt even when the list lacks it.
        UserData userData = Data.getUserData();
        int savedAddressCount;
        SearchResult homeLocation = null;
        SearchResult workLocation = null;
        boolean homeAdded = false;
        boolean workAdded = false;
        int recommendLocationIndex =-1;

        if (userData != null && Utils.isNotEmpty(userData.getUserSavedAddresses())) {

            for (SearchResult savedAddress : userData.getUserSavedAddresses()) {
                if (savedAddress.getName().equalsIgnoreCase("home")) {
                    homeLocation = savedAddress.clone2();
                }

                if (savedAddress.getName().equalsIgnoreCase("work")) {
                    workLocation = savedAddress.clone2();
                }
            }

            // This count limits the add-location prompt; without saved addresses the incoming
            // list's size is used instead.
            savedAddressCount = userData.getUserSavedAddresses().size();
        }else{
            savedAddressCount = data.size();
        }

        // Records the index of the last RECOMMEND entry and any non-recommended home or work
        // entry, which replaces the profile copy; a later match overwrites an earlier one.
        for(int i=0;i<data.size();++i){
            SearchResult searchResult = (SearchResult) data.get(i);
            if(searchResult.getType()== Type.RECOMMEND){
                recommendLocationIndex=i;
            }
            if(searchResult.getName().equalsIgnoreCase("home") && searchResult.getType() != Type.RECOMMEND){
                homeLocation = searchResult.clone2();
                homeAdded = true;
            }

            if(searchResult.getName().equalsIgnoreCase("work") && searchResult.getType()!=Type.RECOMMEND){
                workLocation = searchResult.clone2();
                workAdded = true;
            }
        }

        // A missing home appends an add-home prompt of type HOME unless prompts are suppressed; a
        // home found in the list is renamed and reinserted at recommendLocationIndex + 1, which is
        // 0 when there is no recommendation and 1 when the only one is first.
        if(homeLocation == null && !suppressAddPrompts) {
            SearchResult emptyResult = new SearchResult();
            emptyResult.setName(Utils.getString(R.string.add_home_v2));
            emptyResult.setType(Type.HOME);
            data.add(emptyResult);
        } else if(homeAdded) {
            int homeIndex = data.indexOf(homeLocation);
            data.remove(homeLocation);
            if (homeIndex >= 0 && homeIndex < recommendLocationIndex) {
                recommendLocationIndex--;
            }
            if(homeLocation != null){
                homeLocation.setName(Utils.getString(R.string.home));
                data.add(recommendLocationIndex+1, homeLocation);
            }
        }

        if(workLocation == null && !suppressAddPrompts) {
            SearchResult emptyResult = new SearchResult();
            emptyResult.setName(Utils.getString(R.string.add_work_v2));
            emptyResult.setType(Type.WORK);
            data.add(emptyResult);
        }else if(workAdded) {
            int workIndex = data.indexOf(workLocation);
            data.remove(workLocation);
            if (workIndex >= 0 && workIndex < recommendLocationIndex) {
                recommendLocationIndex--;
            }
            if(workLocation != null){
                workLocation.setName(Utils.getString(R.string.work));
                // Work goes one slot after home when home was reinserted too, so with no
                // recommendation home lands at 0 and work at 1.
                int index = recommendLocationIndex + 1;
                if (homeLocation != null && homeAdded) {
                    index++;
                }
                data.add(index, workLocation);
            }
        }

        // Appends the add-location text row and the OPEN_SAVE_LOCATION button row only when
        // showAddLocation is set and the configured maximum exceeds the count; a maximum of 5 with
        // 3 saved places adds both rows, while 5 saved adds none.
        if(Data.getConfigs() != null && Data.getConfigs().getMaxSavedAddress() != null && Data.getConfigs().getMaxSavedAddress() > savedAddressCount && showAddLocation) {
            SearchResult addAddress = new SearchResult();
            addAddress.setName(Utils.getString(R.string.add_location));
            addAddress.setType(Type.ADD_ADDRESS);
            SearchResult btnAddLocation = new SearchResult();
            btnAddLocation.setName("");
            btnAddLocation.setType(Type.OPEN_SAVE_LOCATION);
            data.add(addAddress);
            data.add(btnAddLocation);
        }

        // Returns the same list it was given, now modified, so the caller's list no longer holds
        // its original contents.
        return data;
    }

    /**
     * Static accessors let the inner view holder read the enclosing adapter's source and screen
     * name.
     */
    static String getSource(RecentAddressAdapter adapter) {
        return adapter.source;
    }

    static String getScreenName(RecentAddressAdapter adapter) {
        return adapter.getListScreenName();
    }

    private CharSequence formatTitle(SearchResult result) {
        // Falls back to the address when the name is empty; recommended rows allow 22 characters,
        // others 16.
        CharSequence text = TextUtils.isEmpty(result.getName()) ? result.getAddress() : result.getName();
        return truncate(text, result.getType() == Type.RECOMMEND ? 22 : 16);
    }

    private CharSequence truncate(CharSequence text, int length) {
        if (text == null) {
            return "";
        }

        // Longer text is cut, trimmed of trailing spaces and given an ellipsis, so "Central
        // Station Road" with limit 16 becomes "Central Station..."; text at or under the limit is
        // returned unchanged.
        if (!text.equals("") && text.length() > length) {
            return text.subSequence(0, length).toString().trim() + "...";
        } else {
            return text;
        }
    }

}
