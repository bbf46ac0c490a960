/*
 * Separate listener type that the add-saved-location factory and fragment use as their generic
 * parameter.
 */
package xyz.be.customer.new_search.save_location

import xyz.be.customer.new_search.fill_location.FillLocationV2Listener

interface AddSaveLocationListener: FillLocationV2Listener
