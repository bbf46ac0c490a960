/*
 * An empty type; PolylinePlus builds one per pair of consecutive route points.
 */
package xyz.be.model.polyline

class SegmentModel
