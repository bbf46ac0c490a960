package xyz.be.customer.dynamic_booking_service.input_information.ui

import xyz.be.customer.dynamic_booking_service.input_information.uistate.InputInfoComponent

// Applies the given mapping to the item at an index of the list.
private val ContentViewItemMapper: ((InputInfoComponent) -> Any?, List<InputInfoComponent>) -> (Int) -> Any? =
    { contentType, items -> { index -> contentType(items[index]) } }
