/*
 * User actions on the search screen: going back, or choosing a service.
 */
package com.alsavel.ncedc.ui.home.search

import com.alsavel.model.Service

sealed class SearchEvent {
    object BackClicked : SearchEvent()
    data class ServiceClicked(val service: Service) : SearchEvent()
}
