package xyz.be.delivery.ui.selectonmap.adapter

// 占位 item
class AdapterPoiEmptyItem : AdapterPoiItem(0)
