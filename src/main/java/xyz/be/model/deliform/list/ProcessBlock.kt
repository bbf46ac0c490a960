/*
 * One page of ProcessItem rows with page, pageSize and total stored independently of items.size.
 */
package xyz.be.model.deliform.list

data class ProcessBlock(
    val items: List<ProcessItem>,
    val page: Int,
    val pageSize: Int,
    val title:String,
    val total: Int,
    val emptyModelUI: EmptyModelUI
)
