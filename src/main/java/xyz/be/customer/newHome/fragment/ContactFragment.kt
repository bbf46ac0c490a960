/*
 * Lets the user pick a phone contact from the device's contacts provider and return it to the host
 * activity. The view first loads all rows, then reloads whenever the top bar sends search text:
 * search queries phone rows whose name or number contains the text, builds header and content
 * rows, and gives them to ContactsAdapter, which also backs a StickHeaderItemDecoration. Tapping a
 * row finishes the activity with RESULT_OK and the ContactData under "contact_data", while back
 * finishes it with RESULT_CANCELED. The view binding exists only between onCreateView and
 * onDestroyView, and searchDisposable holds the latest search so a cancel can dispose it.
 */
package xyz.be.customer.newHome.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import xyz.be.customer.R
import xyz.be.customer.adapters.ContactsAdapter
import xyz.be.customer.databinding.FragmentContactBinding
import xyz.be.customer.datastructure.ContactData
import xyz.be.customer.utils.DialogPopup
import xyz.be.customer.utils.Utils
import xyz.be.customer.v3.models.StickViewType
import xyz.be.customer.v3.utils.capitalizeFirst
import xyz.be.customer.v3.utils.isNotEmptyList
import xyz.be.customer.v3.utils.setupHideKeyboardOnTouch
import xyz.be.customer.v3.views.stickRecyclerView.StickHeaderItemDecoration
import xyz.be.customer.v3.widgets.TopActionBar
import xyz.be.customer.v3.widgets.adapters.TopActionBarListenerAdapter

class ContactFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter and the view
     * getters below throw outside that span.
     */
    private var _binding: FragmentContactBinding? = null
    private val binding get() = _binding!!
    /**
     * Set by each search call and disposed by onCancelSearch while it is still live.
     */
    private var searchDisposable: Disposable? = null

    private val notFoundLayout: LinearLayout
        get() = binding.lltNotFound

    private val recyclerView: RecyclerView
        get() = binding.rcv

    private val topActionBar: TopActionBar
        get() = binding.topActionBar

    /**
     * Created with the fragment rather than the view, so one adapter serves every view and every
     * search.
     */
    private val adapter = ContactsAdapter()

    /**
     * showDialog controls only the loading popup, which is shown before the query and dismissed in
     * the success and error callbacks.
     */
    private fun search(text: String, showDialog: Boolean) {
        // Does nothing when the fragment has no activity, because contentResolver comes from it.
        activity?.run {
            if (showDialog){
                DialogPopup.showLoadingDialog(this)
            }

            searchDisposable?.dispose()
            searchDisposable = Observable.just(contentResolver)
                .subscribeOn(Schedulers.io())
                .flatMap { cr ->
                    val listCt = arrayListOf<ContactData>()

                    // Matches rows whose DISPLAY_NAME or NUMBER contains text; with empty text the
                    // pattern is "%%", which matches every non-null name or number. Sorting by
                    // upper(name) keeps rows with the same name next to each other, and the header
                    // grouping below depends on that.
                    cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        arrayOf(
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                            ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER,
                            ContactsContract.CommonDataKinds.Phone.NUMBER),
                        "(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME} LIKE ?) " +
                                "OR (${ContactsContract.CommonDataKinds.Phone.NUMBER} LIKE ?)",
                        arrayOf("%${text}%", "%${text}%"),
                        "upper(${ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME}) ASC")
                        ?.apply {
                            // A null cursor or zero rows leaves listCt empty, which later shows
                            // the not-found layout.
                            if (count > 0) {
                                while (moveToNext()) {
                                    val name =
                                        getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                                    val hasPhoneNumber =
                                        getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))
                                    // Rows whose HAS_PHONE_NUMBER is not above zero are skipped.
                                    if (Integer.parseInt(hasPhoneNumber) > 0) {
                                        // Spaces and dashes are removed, so "555-12 34" becomes
                                        // "5551234". A null number drops the row, and no header is
                                        // added for it.
                                        getString(getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                            ?.replace(" ", "")
                                            ?.replace("-", "")
                                            ?.let {
                                                // A header row starts each new group of names
                                                if (listCt.size == 0) {
                                                    listCt.add(
                                                        ContactData(
                                                            StickViewType.HEADER,
                                                            name.orEmpty().capitalizeFirst()
                                                        )
                                                    )
                                                } else {
                                                    // A header is added only when capitalizeFirst of the
                                                    // last row's name differs from capitalizeFirst of
                                                    // this name; that last row may be either a header or
                                                    // a content row.
                                                    if (listCt[listCt.size - 1].name.orEmpty().capitalizeFirst() != name.orEmpty().capitalizeFirst()
                                                    ) {
                                                        listCt.add(
                                                            ContactData(
                                                                StickViewType.HEADER,
                                                                name.orEmpty().capitalizeFirst()
                                                            )
                                                        )
                                                    }
                                                }

                                                // The content row keeps the raw name together with
                                                // the cleaned number.
                                                listCt.add(ContactData(StickViewType.CONTENT, name,it))
                                            }
                                    }
                                }
                            }

                            // Closed once all rows are read, before the list is emitted.
                            close()
                        }

                    return@flatMap Observable.just(listCt)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Matches the check at the start of search, so only searches that opened the
                    // popup close it.
                    if (showDialog) {
                        DialogPopup.dismissProgressDialog()
                    }

                    topActionBar.onSearchCompleted()

                    // Old rows are cleared first, so each result replaces the whole list instead
                    // of adding to it.
                    adapter.clearItems()

                    // A non-empty result shows the list and hides the not-found layout; an empty
                    // result does the reverse.
                    it
                        .takeIf { it.isNotEmptyList() }
                        ?.let {
                            adapter.addItems(it)
                            notFoundLayout.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                        }
                        ?: kotlin.run {
                            notFoundLayout.visibility = View.VISIBLE
                            recyclerView.visibility = View.GONE
                        }
                }, {
                    // Errors are printed and the popup is closed; the list and the top bar stay as they were.
                    if (showDialog) {
                        DialogPopup.dismissProgressDialog()
                    }
                    it.printStackTrace()
                })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // false for attachToParent, since the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentContactBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        searchDisposable?.dispose()
        // Releases the view hierarchy while the fragment and its adapter live on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Utils.applyStatusBarPadding(view)

        // Skipped when no activity is attached.
        activity?.let { it.setupHideKeyboardOnTouch(view) }

        topActionBar.listener = object : TopActionBarListenerAdapter() {
            override fun onLeftBackClick(): Unit? = activity?.run {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }

            // Searches typed in the bar never show the loading popup.
            override fun onSearchTextChanged(text: String) {
                search(text, false)
            }

            override fun onCancelSearch() {
                // Disposes the search only while it is still live; a null or already disposed
                // search is ignored.
                searchDisposable?.takeIf { !it.isDisposed }?.apply {
                    dispose()
                }
            }
        }

        adapter.setListener(object : ContactsAdapter.OnItemContactClickListener {
            override fun onItemClick(item: ContactData) {
                activity?.apply {
                    // The Intent starts nothing; it only carries the contact_data extra back
                    // through setResult.
                    setResult(Activity.RESULT_OK, Intent(context,ContactFragment::class.java).apply {
                        putExtra("contact_data", item)
                    })
                    finish()
                }
            }
        })

        // The adapter is set first, and the sticky-header decoration is built from that same
        // adapter.
        recyclerView.adapter = adapter
        activity?.run {
            recyclerView.addItemDecoration(StickHeaderItemDecoration(adapter, resources.getDrawable(
                R.drawable.item_decoration_divider
            )))
        }
        // The first load uses empty text, so it lists every contact and shows the loading popup.
        search("", true)
    }

}
