/*
 * An item-click listener typed for Region, adding no members of its own.
 */
package xyz.be.customer.newHome.interfaces

import xyz.be.customer.home.models.Region

interface NewFareListener : OnItemClickListener<Region>
