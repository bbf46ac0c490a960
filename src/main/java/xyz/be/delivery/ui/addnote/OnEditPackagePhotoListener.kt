/*
 * Callbacks from the photo adapter for its add tile and delete button.
 */
package xyz.be.delivery.ui.addnote

interface OnEditPackagePhotoListener {
  fun onAddPhotoRequested()

  fun onPhotoRemoved()
}
