/*
 * Feeds a ListView of saved places, each row showing a place's name and address with a remove
 * icon. Row taps and remove taps go through DebouncedOnClickListener instances to the Callback's
 * onPlaceSelected and onPlaceRemoved, carrying that row's SearchResult. setPlaces replaces the
 * contents and redraws the list.
 */
package xyz.be.customer.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import xyz.be.core.data.models.SearchResult;
import xyz.be.customer.R;
import xyz.be.customer.utils.DebouncedOnClickListener;

public class SavedPlacesAdapter extends BaseAdapter{

    /**
     * Starts empty so counts work when the constructor receives null; a non-null list from the
     * constructor is kept by reference, so setPlaces later clears and refills that same list.
     */
    private ArrayList places=new ArrayList();
    private LayoutInflater inflater;
    private Callback callback;

    public SavedPlacesAdapter(Context context, ArrayList places, Callback callback)
    {
        // Only an Activity context is accepted; any other context throws IllegalStateException
        // before places or callback are set.
        if(context instanceof Activity)
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        else
            throw new IllegalStateException("context passed is not of Activity type");

        if(places!=null)
            this.places=places;

        this.callback = callback;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Inflates a row only when the list offers none to reuse.
        if(convertView==null)
            convertView = inflater.inflate(R.layout.list_item_saved_place, null);

        // Views and listeners are rebound on every call, so a reused row always targets its
        // current place; any binding error is swallowed and the row is returned as is.
        try
        {
            TextView tvAddressName=convertView.findViewById(R.id.tvAddressName);
            TextView tvAddress=convertView.findViewById(R.id.tvAddress);
            ImageView ivRemove=convertView.findViewById(R.id.ivRemove);

            SearchResult result = (SearchResult) places.get(position);

            tvAddressName.setText(result.getName());
            tvAddress.setText(result.getAddress());

            convertView.setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // Callback errors are swallowed here and in the remove listener, so a tap
                    // never propagates an exception into the list.
                    try {
                        callback.onPlaceSelected(result);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            });

            ivRemove.setOnClickListener(new DebouncedOnClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    try {
                        callback.onPlaceRemoved(result);
                    } catch (Exception e) {
                        //ignore
                    }
                }
            });
        }
        catch (Exception e)
        {

        }

        return convertView;
    }

    public void setPlaces(ArrayList list) {
        // A null list is ignored and keeps the current rows; otherwise the contents are copied in
        // and the list redraws.
        if(list != null) {
            ArrayList copy = new ArrayList(list);
            places.clear();
            places.addAll(copy);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return places.size();
    }

    @Override
    public Object getItem(int i)
    {
        return places.get(i);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    public interface Callback {
        public void onPlaceSelected(SearchResult result);
        public void onPlaceRemoved(SearchResult result);
    }
}
