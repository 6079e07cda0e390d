/*
 * Provides the filter screen on top of the compose binding base fragment, holding one ViewModel
 * scoped to this fragment and one shared across the order navigation graph.
 */
package com.alsavel.ncedc.ui.filter

import androidx.fragment.app.viewModels
import androidx.hilt.navigation.fragment.hiltNavGraphViewModels
import com.alsavel.eehc.R
import com.alsavel.ncedc.ui.form.ServiceViewModel
import com.alsavel.ncedc.ui.history.OrderListViewModel
import app.filter.ComposeBindingFragment as BaseFilterFragment

class FilterFragment : BaseFilterFragment() {

    /**
     * Created lazily on first access and cleared when this fragment is finally destroyed.
     */
    private val serviceViewModel: ServiceViewModel by viewModels()

    // Shared with the other screens of the order navigation graph
    private val orderListViewModel: OrderListViewModel by hiltNavGraphViewModels(R.id.order_nav)

}
