/*
 * Copies a non-null intro into the search text. A null intro leaves the current text unchanged.
 */
package xyz.be.delivery.ui.revampv2.home

fun PadHomeViewModel.saveIntro(intro: String?, viewModel: PadHomeViewModel) {
    if (intro != null) {
        viewModel.searchText.value = intro
    }
}
