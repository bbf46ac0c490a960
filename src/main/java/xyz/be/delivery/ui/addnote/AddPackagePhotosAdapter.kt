/*
 * Lists package photos, each a local file path or http URL, followed by an add tile while fewer
 * than maximumPhoto are held. The adapter edits the caller's listPhoto in place on add and delete,
 * so new photos should go through addPhoto to keep the list and its notifications in step. Photo
 * rows get type 1 with a delete button, the add tile gets type 2, and both actions report to
 * OnEditPackagePhotoListener.
 */
package xyz.be.delivery.ui.addnote

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import java.io.File
import xyz.be.customer.R

class AddPackagePhotosAdapter(
  val listPhoto: ArrayList<String>,
  private val onEditPackagePhotoListener: OnEditPackagePhotoListener,
  private val maximumPhoto: Int,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
  override fun getItemCount(): Int {
    // Example: a maximum of 5 with 3 photos gives 4 items, the last being the add tile; with 5
    // photos there are 5 items and no tile.
    return if (listPhoto.size < maximumPhoto) listPhoto.size + 1 else listPhoto.size
  }

  override fun getItemViewType(position: Int): Int {
    return if (position < listPhoto.size) 1 else 2
  }

  fun addPhoto(photo: String) {
    listPhoto.add(photo)
    // Hitting the limit drops the add tile, so a full refresh replaces the single insert.
    if (listPhoto.size == maximumPhoto) {
      notifyDataSetChanged()
    } else {
      notifyItemInserted(listPhoto.size - 1)
      // Rebinds the add tile, which now sits one place further down.
      notifyItemChanged(itemCount - 1)
    }
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int,
  ) {
    if (holder is ViewHolder) {
      val packageHolder = holder as ViewHolder
      val strUrl = listPhoto[position]
      // Anything not starting with http is loaded as a local file.
      if (strUrl.startsWith("http")) {
        Glide.with(packageHolder.itemView.context)
          .load(strUrl)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .apply(
            RequestOptions()
              .transform(
                CenterCrop(),
                RoundedCorners(2),
              ),
          )
          .into(packageHolder.imageView)
      } else {
        Glide.with(packageHolder.itemView.context)
          .load(File(strUrl))
          .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
          .apply(
            RequestOptions()
              .transform(
                CenterCrop(),
                RoundedCorners(2),
              ),
          )
          .into(packageHolder.imageView)
      }

      packageHolder.deleteButton.setOnClickListener {
        // Reads the live position at click time, since earlier deletions shift rows after binding.
        val adapterPosition = packageHolder.adapterPosition
        val wasFull = listPhoto.size >= maximumPhoto
        // Below the last row, the row that slides into the freed slot is rebound as well.
        if (adapterPosition < itemCount - 1) {
          listPhoto.removeAt(adapterPosition)
          notifyItemRemoved(adapterPosition)
          notifyItemChanged(adapterPosition)
        } else {
          listPhoto.removeAt(adapterPosition)
          notifyItemRemoved(adapterPosition)
        }
        // Dropping below the limit brings the add tile back at the end.
        if (wasFull && listPhoto.size < maximumPhoto) {
          notifyItemInserted(listPhoto.size)
        }
        onEditPackagePhotoListener.onPhotoRemoved()
      }
    } else {
      holder.itemView.setOnClickListener {
        onEditPackagePhotoListener.onAddPhotoRequested()
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int,
  ): RecyclerView.ViewHolder {
    val holder: RecyclerView.ViewHolder
    if (viewType == 1) {
      val v: View =
        LayoutInflater.from(parent.context)
          .inflate(
            R.layout.item_package_photo,
            parent,
            false,
          )
      holder = ViewHolder(v)
    } else {
      val v: View =
        LayoutInflater.from(parent.context)
          .inflate(
            R.layout.item_add_more_package,
            parent,
            false,
          )
      holder = AddPhotoViewHolder(v)
    }
    return holder
  }

  class AddPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

  class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val imageView: AppCompatImageView = itemView.findViewById(R.id.image_package)
    val deleteButton: View = itemView.findViewById(R.id.btn_delete_image)
  }
}
