package com.alsavel.ncedc.ui.home

import com.alsavel.model.Category
import com.alsavel.model.Service

/**
 * What the home screen asks of its host: select a category, open search with the loaded
 * categories, open a service, or load again.
 */
sealed class HomeAction {
    data class CategoryClicked(val category: Category) : HomeAction()
    data class SearchRequested(val categories: List<Category>) : HomeAction()
    data class ServiceClicked(val service: Service) : HomeAction()
    object Refresh : HomeAction()
}
