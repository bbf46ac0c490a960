/*
 * Drives an address search list that is fed by one or more EditTexts and shows place predictions
 * from the map service along with matching saved places. Each text change of three or more
 * characters is pushed into a PublishSubject; values arrive after autocompleteDelay milliseconds
 * on the main thread in runSearch, which calls the map service and hands the response to
 * handleSearchResponse. Every path, including success, error, cancellation and clearing, ends in
 * finishSearch, which puts saved-place matches in front of the predictions, copies them into
 * displayedResults on the UI thread and resets the searching flag. Tapping a row either returns
 * the saved place directly or fetches its coordinates by placeId before passing it to the
 * SearchListActionsHandler.
 */
package xyz.be.customer.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import xyz.be.core.config.RemoteConfig;
import xyz.be.core.data.models.SearchResult;
import xyz.be.core.data.sharedpreferences.Prefs;
import xyz.be.customer.Data;
import xyz.be.customer.R;
import xyz.be.customer.datastructure.Configs;
import xyz.be.customer.home.models.PlaceByIdBody;
import xyz.be.customer.home.models.PlaceDetailsResponse;
import xyz.be.customer.home.models.PlaceDetailsResult;
import xyz.be.customer.home.models.PlaceSearchResponse;
import xyz.be.customer.home.models.PredictionsResponse;
import xyz.be.customer.home.models.Region;
import xyz.be.customer.home.models.SearchPlaceBody;
import xyz.be.customer.home.models.StructuredFormatting;
import xyz.be.customer.newHome.utils.AppData;
import xyz.be.customer.retrofit.RestClient;
import xyz.be.customer.utils.DialogPopup;
import xyz.be.customer.utils.JaroWinklerScore;
import xyz.be.customer.utils.Utils;
import xyz.be.customer.utils.gson.GsonUtils;
import xyz.be.customer.views.AddressView;

public class SearchListAdapter extends BaseAdapter {

    private EditText searchEditText;
    ViewHolderSearchItem viewHolder;
    /**
     * Working list built by a search: predictions from the service plus saved-place matches put in
     * front of them; it is copied into displayedResults only through updateResults.
     */
    private ArrayList searchResults;
    /**
     * Rows the list actually shows; getCount and getView read only this list, so it changes only
     * on the UI thread.
     */
    private ArrayList displayedResults;
    Context context;
    /**
     * Set while a service request is running so runSearch drops new queries; finishSearch is the
     * only place that clears it.
     */
    private boolean searching = false;

    private SearchListActionsHandler actionsHandler;
    private PublishSubject<Pair<EditText, String>> searchSubject;
    private boolean showSavedPlaces;
    /**
     * Maps each EditText view id to the TextWatcherEditText attached to it, so callers can fetch
     * the watcher again with getTextWatcher.
     */
    private SparseArray textWatchers = new SparseArray();
    /**
     * Milliseconds applied to searchSubject before runSearch runs; it is replaced in the
     * constructor from Configs or RemoteConfig.
     */
    private long autocompleteDelay = 700;
    /**
     * Sent with both the prediction request and the place-details request.
     */
    private final String sessionToken;

    /**
     * Subscription to the searchSubject pipeline; clearSearch disposes it and drops searchSubject
     * so the next query builds a new one.
     */
    private Disposable debounceDisposable;
    /**
     * Subscription to the running service request; disposing it stops handleSearchResponse from
     * being called for a query that has been replaced.
     */
    private Disposable searchDisposable;
    private LayoutInflater inflater;

    /**
     * Watches every given EditText, but editTexts must have at least one element because the first
     * one is stored as searchEditText, whose keyboard is hidden when a row is tapped.
     */
    public SearchListAdapter(Context activity, String sessionToken, SearchListActionsHandler actionsHandler, boolean showSavedPlaces, EditText... editTexts) {
        this.sessionToken = sessionToken;
        // Only an Activity is accepted, because later code casts context to Activity for
        // runOnUiThread, keyboard hiding and dialogs.
        if (activity instanceof Activity) {
            this.context = activity;
        } else {
            throw new IllegalStateException("context passed is not of Activity type");
        }
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.searchResults = new ArrayList();
        this.displayedResults = new ArrayList();
        this.searchEditText = editTexts[0];
        this.actionsHandler = actionsHandler;

        // Delay comes from Configs when it has been loaded, and from RemoteConfig.getDelaySeven
        // otherwise.
        Configs configs = Data.getConfigs();
        if (configs != null) autocompleteDelay = configs.getAutocompleteDelayTime();
        else {
            autocompleteDelay = RemoteConfig.getDelaySeven();
        }

        // Each EditText gets its own watcher that remembers which field typed the query, so
        // results and saved-place matching use that field.
        for (final EditText editText : editTexts) {
            TextWatcherEditText tw = new TextWatcherEditText(editText);
            textWatchers.put(editText.getId(), tw);
            editText.addTextChangedListener(tw);

            // Any IME action only hides the keyboard, and returning true consumes it so the field
            // takes no default action.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    Utils.hideKeyboard((Activity) context, editText);
                    return true;
                }
            });
        }

        this.showSavedPlaces = showSavedPlaces;
    }

    /**
     * adds saved places (recent, saved, work, home) that match the query to the front of searchResults
     *
     * @param editText
     */
    private void collectMatches(final String s, final EditText editText) {
        try {
            // Matching runs only when the field is not empty; an empty query s would otherwise
            // match every saved place through the equalsIgnoreCase("") check.
            if (showSavedPlaces && editText.getText().length() > 0) {
                try {
                    // Iterating from the end and inserting at index 0 keeps the original order.
                    // For example, recent [A,B,C] becomes [A,B,C,...] in front of the predictions,
                    // and each later group goes in front of the earlier ones.
                    for (int i = (Data.getUserData().getSearchResultsRecent().size() - 1); i >= 0; i--) {
                        SearchResult searchResult = Data.getUserData().getSearchResultsRecent().get(i);
                        if (Utils.normalizeText(searchResult.getNameForText(context).toLowerCase())
                                .contains(Utils.normalizeText(s.toLowerCase()))
                                || Utils.normalizeText(searchResult.getAddress().toLowerCase())
                                .contains(Utils.normalizeText(s.toLowerCase()))
                                || s.equalsIgnoreCase("")) {
                            searchResult.setType(SearchResult.Type.RECENT);
                            searchResults.add(0, searchResult);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Saved results are added after the recent ones, so they end up above them,
                    // and they keep whatever type they already carry.
                    for (int i = (Data.getUserData().getSearchResults().size() - 1); i >= 0; i--) {
                        SearchResult searchResult = Data.getUserData().getSearchResults().get(i);
                        if (Utils.normalizeText(searchResult.getNameForText(context).toLowerCase())
                                .contains(Utils.normalizeText(s.toLowerCase()))
                                || Utils.normalizeText(searchResult.getAddress().toLowerCase())
                                .contains(Utils.normalizeText(s.toLowerCase()))
                                || s.equalsIgnoreCase("")) {
                            searchResults.add(0, searchResult);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Work is added when a Work entry is stored and the query is contained in "Work",
                // in the alternate label literal, or in the stored JSON text. After Home is added
                // too, the final order is Home, Work, saved, recent, predictions.
                if (!Prefs.getDefault(context).getString("Work", "").equalsIgnoreCase("") &&
                        (Utils.normalizeText("Work".toLowerCase()).contains(Utils.normalizeText(s.toLowerCase())) || Utils.normalizeText("Công ty".toLowerCase()).contains(Utils.normalizeText(s.toLowerCase()))
                                || Utils.normalizeText(Prefs.getDefault(context).getString("Work", "").toLowerCase()).contains(Utils.normalizeText(s.toLowerCase())) || s.equalsIgnoreCase(""))) {
                    // The stored JSON is parsed back into a SearchResult; its name is overwritten
                    // so the row always shows the fixed label.
                    SearchResult searchResult = GsonUtils.getGson().fromJson(Prefs.getDefault(context).getString("Work", ""), SearchResult.class);
                    searchResult.setName("Work");
                    searchResult.setType(SearchResult.Type.WORK);
                    searchResults.add(0, searchResult);
                }

                // Same rule as Work, but Home is inserted last so it is always the first row.
                if (!Prefs.getDefault(context).getString("Home", "").equalsIgnoreCase("")
                        && (Utils.normalizeText("Home".toLowerCase()).contains(Utils.normalizeText(s.toLowerCase())) || Utils.normalizeText("Nhà".toLowerCase()).contains(Utils.normalizeText(s.toLowerCase()))
                                || Utils.normalizeText(Prefs.getDefault(context).getString("Home", "").toLowerCase()).contains(Utils.normalizeText(s.toLowerCase()))
                                || s.equalsIgnoreCase(""))) {
                    SearchResult searchResult = GsonUtils.getGson().fromJson(Prefs.getDefault(context).getString("Home", ""), SearchResult.class);
                    searchResult.setName("Home");
                    searchResult.setType(SearchResult.Type.HOME);
                    searchResults.add(0, searchResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Common end of every search path: adds saved-place matches to whatever searchResults holds,
     * posts the refresh, and frees runSearch for the next query.
     */
    private void finishSearch(final EditText editText, final String s) {
        collectMatches(s, editText);
        refreshList(editText);
        searching = false;
    }

    /**
     * A request that is still running is cancelled first, and the list falls back to saved-place
     * matches for the new text. Calling finishSearch there also resets searching, which the
     * cancelled request would otherwise never reset.
     */
    private void scheduleSearch(final EditText editText, String s) {
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
            searchResults.clear();
            finishSearch(editText, s);
            actionsHandler.onSearchCleared();
        }
        // The pipeline is built lazily with the current autocompleteDelay and rebuilt after
        // clearSearch sets searchSubject to null.
        if (searchSubject == null) {
            searchSubject = PublishSubject.create();
            debounceDisposable = searchSubject
                    .debounce(autocompleteDelay, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(pair -> runSearch(pair), Throwable::printStackTrace);
        }
        // Each value carries the field and the text together, so runSearch answers for the field
        // that was typed in.
        searchSubject.onNext(Pair.create(editText, s));
    }

    /**
     * Results without a placeId, such as saved places, already carry what the caller needs and go
     * out right away when the handler is ready. Any other result needs fetchPlaceDetails to get
     * coordinates.
     */
    private void handleResultClick(SearchResult result) {
        if (result.getPlaceId() == null || "".equalsIgnoreCase(result.getPlaceId())) {
            // place dont have placeId, just return it from parent
            if (actionsHandler.isReady()) {
                actionsHandler.onPlaceLoadStart();
                actionsHandler.onResultSelected(result);
            }
        } else {
            fetchPlaceDetails(result.getName(), result.getAddress(), result.getPlaceId());
        }
    }

    /**
     * Placeholder rows whose text equals the no-results or no-internet string are ignored, so
     * tapping them does nothing.
     */
    private void onResultClicked(final SearchResult result, final View v) {
        if (!context.getResources().getString(R.string.no_results_found).equalsIgnoreCase(result.getNameForText(context))
                && !context.getResources().getString(R.string.no_internet_connection).equalsIgnoreCase(result.getNameForText(context))) {
            Utils.hideKeyboard((Activity) context, searchEditText);
            // The 200 ms delay lets the keyboard hide before the selection reaches the handler.
            new Handler().postDelayed(() -> handleResultClick(result), 200);
        }
    }

    /**
     * Wraps the map service call in an Observable; because runSearch uses Observable.defer, the
     * call runs only when the chain is subscribed.
     */
    private static ObservableSource<Response> searchPlace2(SearchPlaceBody body) {
        return Observable.just(RestClient.INSTANCE.getMapService().searchPlace(false, body));
    }

    /**
     * Replaces searchResults with one SearchResult per prediction. A parse failure or a missing
     * predictions list falls back to saved-place matches only.
     */
    private void handleSearchResponse(EditText editText, String s, Response response) {
        try {
            PlaceSearchResponse searchResponse = GsonUtils.getGson().fromJson(new String(((TypedByteArray) response.getBody()).getBytes()), PlaceSearchResponse.class);
            searchResults.clear();

            if (searchResponse != null && searchResponse.predictions != null) {
                for (PredictionsResponse predictionsResponse : searchResponse.predictions) {
                    String mainText = null;
                    StructuredFormatting sf = predictionsResponse.structuredFormatting;
                    if (sf != null) {
                        mainText = sf.mainText;
                    }
                    String addr = predictionsResponse.description;
                    // Fallback name is the text before the first comma of the description, for
                    // example "12 Main St, District 1" gives "12 Main St". It is used only when
                    // structured formatting has no main text.
                    String name = addr.split(",")[0];

                    SearchResult searchResult = new SearchResult();
                    searchResult.setName(mainText != null ? mainText : name);
                    searchResult.setAddress(predictionsResponse.description);
                    searchResult.setPlaceId(predictionsResponse.placeId);
                    searchResults.add(searchResult);
                }
            }
            finishSearch(editText, s);
        } catch (Exception e) {
            e.printStackTrace();
            searchResults.clear();
            finishSearch(editText, s);
        }
    }

    /**
     * A failed request is shown as an empty service result, so only saved-place matches appear.
     */
    private void handleSearchError(EditText editText, String s, Throwable err) {
        searchResults.clear();
        finishSearch(editText, s);
    }

    private void runSearch(Pair pair) {
        EditText editText = (EditText) pair.first;
        String s = (String) pair.second;

        // While a request is running, queries that arrive are dropped rather than queued.
        if (!searching) {
            searching = true;
            actionsHandler.onSearchStarted();
            Region region = AppData.findSelectedRegion();
            // Operator id "0" is sent when no region is selected.
            String operatorId = region != null ? String.valueOf(region.getOperatorId()) : "0";
            int radius = (int) RemoteConfig.getDelayTwo();
            SearchPlaceBody searchPlaceBody = new SearchPlaceBody(
                    operatorId, s, sessionToken, radius, null, null, null, null, 0, null);
            // The subscription is kept in searchDisposable so scheduleSearch and clearSearch can
            // cancel it, and both outcomes run on the main thread.
            searchDisposable = Observable.defer(() -> searchPlace2(searchPlaceBody))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> handleSearchResponse(editText, s, response),
                            throwable -> handleSearchError(editText, s, throwable));
        }
    }

    /**
     * passes the selected result to the actions handler on the UI thread
     */
    private void deliverResult(final SearchResult result) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result leads to the connection-lost dialog and a cleared search instead
                // of a selection.
                if (result != null) {
                    if (actionsHandler.isReady()) {
                        actionsHandler.onResultSelected(result);
                    }
                } else {
                    DialogPopup.showMessageDialog((Activity) context, context.getString(R.string.connection_lost_desc));
                    actionsHandler.onSearchCleared();
                }
            }
        });
    }

    /**
     * use this method to refresh data in list, but do it only in UI thread
     */
    private void refreshList(final EditText editText) {
        // Must run on the UI thread because it changes displayedResults, which the ListView reads.
        if (context == null) return;
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateResults(searchResults);
                actionsHandler.onListUpdated();
            }
        });
    }

    @Override
    public int getCount() {
        return displayedResults.size();
    }

    /**
     * Returns the position, not the SearchResult; rows read displayedResults directly.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Uses the view-holder pattern: a new row is inflated only when convertView is null, and
     * reused rows get their AddressView back from the tag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            viewHolder = new ViewHolderSearchItem();
            convertView = inflater.inflate(R.layout.list_item_search_item, null);
            viewHolder.addressView = (AddressView) convertView.findViewById(R.id.addressView);
            viewHolder.addressView.setTag(viewHolder);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolderSearchItem) convertView.getTag();
        }
        final SearchResult result = (SearchResult) displayedResults.get(position);

        viewHolder.addressView.setTextName(result.getNameForText(context));
        viewHolder.addressView.setTextAddress(result.getAddress());
        // The address line is hidden when the address is empty.
        if (result.getAddress().equalsIgnoreCase("")) {
            viewHolder.addressView.setVisibilityAddress(View.GONE);
        } else {
            viewHolder.addressView.setVisibilityAddress(View.VISIBLE);
        }
        // When the display name is empty, the address moves into the name slot and the address
        // line is hidden, so nothing is shown twice.
        if (TextUtils.isEmpty(result.getNameForText(context))) {
            viewHolder.addressView.setTextName(result.getAddress());
            viewHolder.addressView.setVisibilityAddress(View.GONE);
        }
        viewHolder.addressView.setVisibilityIcon(View.VISIBLE);
        // Icon depends on type: HOME and WORK get their own icons, LAST_SAVED and RECENT share the
        // recent icon, and everything else, including service predictions, gets the search icon.
        if (result.getType() == SearchResult.Type.HOME) {
            viewHolder.addressView.setIconResource(R.drawable.ic_home_v3);
        } else if (result.getType() == SearchResult.Type.WORK) {
            viewHolder.addressView.setIconResource(R.drawable.ic_work_v3);
        } else {
            if (result.getType() == SearchResult.Type.LAST_SAVED
                    || result.getType() == SearchResult.Type.RECENT) {
                viewHolder.addressView.setIconResource(R.drawable.ic_recent_v3);
            } else {
                viewHolder.addressView.setIconResource(R.drawable.ic_search_v3);
            }
        }
        viewHolder.addressView.setVisibilityAddressPlus(View.GONE);

        // The listener is set again on every bind because rows are reused for other positions.
        viewHolder.addressView.setOnClickListener((View v) -> onResultClicked(result, v));

        return convertView;
    }

    /**
     * Fetches coordinates for a placeId and delivers a complete SearchResult. The loading dialog
     * shown here is dismissed on both success and failure.
     */
    private void fetchPlaceDetails(final String displayName, final String originalAddress, final String placeId) {
        try {
            actionsHandler.onPlaceLoadStart();
            DialogPopup.showLoadingDialog(context);
            Region region = AppData.findSelectedRegion();
            String operatorId = region != null ? String.valueOf(region.getOperatorId()) : "0";

            PlaceByIdBody placeByIdBody = new PlaceByIdBody(placeId, operatorId, sessionToken, null, null, null, 0);
            RestClient.INSTANCE.getMapService().placeById(placeByIdBody, new Callback<PlaceDetailsResponse>() {

                @Override
                public void success(final PlaceDetailsResponse placeDetailsResponse, Response response) {
                    try {
                        // A result is delivered only when the response reaches a location;
                        // otherwise the dialog closes and nothing is selected.
                        if (placeDetailsResponse != null
                                && placeDetailsResponse.result != null
                                && placeDetailsResponse.result.geometry != null
                                && placeDetailsResponse.result.geometry.location != null) {

                            PlaceDetailsResult detailsResult = placeDetailsResponse.result;
                            String resultName = detailsResult.name;
                            String resultAddress = detailsResult.formattedAddress;
                            // When isFeatureThirteen is on, the row's own name and address are
                            // kept instead of the details response values, so the address check
                            // below compares originalAddress with itself.
                            if (RemoteConfig.isFeatureThirteen()) {
                                resultName = displayName;
                                resultAddress = originalAddress;
                            }
                            SearchResult result = new SearchResult();
                            result.setName(resultName);
                            result.setAddress(resultAddress);
                            result.setPlaceId(placeId);
                            result.setLatitude(placeDetailsResponse.result.geometry.location.lat);
                            result.setLongitude(placeDetailsResponse.result.geometry.location.lng);
                            deliverResult(result);

                            // A short warning is shown when the similarity is below 0.80, for
                            // example 0.75; the result has already been delivered either way.
                            if (context != null && RemoteConfig.isFeatureSeven()) {
                                double similarity = JaroWinklerScore.similarity(originalAddress, result.getAddress());
                                if (similarity < 0.80) {
                                    Toast.makeText(context, context.getString(R.string.warning_address_not_match), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    DialogPopup.dismissProgressDialog();
                }

                @Override
                public void failure(RetrofitError error) {
                    DialogPopup.dismissProgressDialog();
                    deliverResult(null);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Used for text shorter than three characters. It stops the pipeline and any running request,
     * then empties the list. Dropping searchSubject makes the next scheduleSearch build a fresh
     * pipeline.
     */
    public void clearSearch(EditText editText, String s) {
        // Only when a pipeline is active does finishSearch run, which shows saved-place matches
        // and resets searching.
        if (debounceDisposable != null && !debounceDisposable.isDisposed()) {
            debounceDisposable.dispose();
            if (searchDisposable != null) {
                searchDisposable.dispose();
            }
            searchResults.clear();
            finishSearch(editText, s);
        }
        if (Utils.isEmpty(s)) {
            if (actionsHandler != null) {
                actionsHandler.onListUpdated();
            }
        }

        searchResults.clear();
        // The final clear and updateResults run synchronously and leave displayedResults empty.
        searchSubject = null;
        this.updateResults(searchResults);
    }

    /**
     * Sends every edit of its own EditText into the search flow and reports the new text to the
     * handler.
     */
    class TextWatcherEditText implements TextWatcher {

        private EditText editText;

        public TextWatcherEditText(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            try {
                // Three characters is the threshold: "ab" clears the list and "abc" schedules a
                // search.
                if (editable.length() >= 3) {
                    scheduleSearch(editText, editable.toString());
                } else {
                    clearSearch(editText, editable.toString());
                }

                actionsHandler.onTextChanged(editable.toString());
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns null for an id that has no watcher registered in the constructor.
     */
    public TextWatcher getTextWatcher(int textviewid) {
        return (TextWatcher) textWatchers.get(textviewid);
    }

    /**
     * notify when dataSet get Changed
     */
    @Override
    public void notifyDataSetChanged() {
        // A no-results row is removed only when other rows exist. For example [no results, A]
        // becomes [A], while [no results] alone stays.
        if (displayedResults.size() > 1) {
            String noResults = context.getResources().getString(R.string.no_results_found);
            int index = -1;

            for (int i = 0; i < displayedResults.size(); i++) {
                if (noResults.equals(((SearchResult) displayedResults.get(i)).getName())) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                displayedResults.remove(index);
            }
        }

        // let parent class gets notified
        super.notifyDataSetChanged();

        // delegates callback action to caller
        actionsHandler.onDataSetChanged();
    }

    /**
     * Copies the given list into displayedResults, so later changes to searchResults do not show
     * until the next update; must be called on the UI thread.
     */
    public void updateResults(ArrayList searchResults) {
        this.displayedResults.clear();
        this.displayedResults.addAll(searchResults);

        notifyDataSetChanged();
    }

    /**
     * Callbacks through which the adapter reports search progress, list changes and the chosen
     * place; isReady decides whether a selection is delivered at all.
     */
    public interface SearchListActionsHandler {
        void onDataSetChanged();

        void onPlaceLoadStart();

        boolean isReady();

        void onResultSelected(SearchResult result);

        void onSearchStarted();

        void onListUpdated();

        void onSearchCleared();

        void onTextChanged(String s);
    }

    /**
     * Holds the AddressView of a row so recycled rows skip findViewById.
     */
    class ViewHolderSearchItem {
        AddressView addressView;
    }
}
