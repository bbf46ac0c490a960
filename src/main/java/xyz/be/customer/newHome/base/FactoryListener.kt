/*
 * Marker type bounding the listener that each factory accepts.
 */
package xyz.be.customer.newHome.base

interface FactoryListener
