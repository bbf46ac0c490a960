/*
 * Lists the selectable languages in a RecyclerView, showing each LocaleSet's name and a tick
 * beside the one whose locale equals the locale LocaleHelper reports for the context. Callers fill
 * the list through setLanguages, which swaps the reference and redraws every row. Taps are passed
 * unchanged to the Callback.
 */
package xyz.be.customer.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import xyz.be.core.util.LocaleHelper;
import xyz.be.customer.R;
import xyz.be.customer.retrofit.model.LocaleSet;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.MyViewHolder> {
    /**
     * Raw list whose elements are cast to LocaleSet when bound; it stays null until setLanguages
     * is called, and getItemCount reports that as zero rows.
     */
    private List languages;
    private Context context;
    private LayoutInflater inflater;
    private Callback callback;

    public LanguagesAdapter(Context context, Callback callback) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        LocaleSet locale = (LocaleSet) languages.get(position);

        holder.textView.setText(locale.getName());

        // Mark the currently active locale with a tick
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                0, 0,
                LocaleHelper.getLocale(context).equals(locale.getLocale()) ? R.drawable.ic_tick_small_v3 : 0,
                0
        );

        // The listener is replaced on every bind and captures this row's LocaleSet, so a recycled
        // view reports the item it was last bound to.
        holder.itemView.setOnClickListener(v -> {
            onLanguageClicked(locale, v);
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.textview_language, viewGroup, false);
        return new MyViewHolder(view);
    }

    private void onLanguageClicked(LocaleSet locale, View v) {
        callback.onLocaleSelected(locale);
    }

    /**
     * Keeps the caller's list without copying and refreshes all rows, so the tick is recomputed
     * against the current locale as well.
     */
    public void setLanguages(List languages) {
        this.languages = languages;
        notifyDataSetChanged();
    }

    public interface Callback {
        public void onLocaleSelected(LocaleSet locale);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MyViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.textView);
        }
    }
}
