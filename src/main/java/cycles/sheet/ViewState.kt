package cycles.sheet

import com.alsavel.model.Cycle

/** State of the cycles sheet, emitted by CyclesViewModel. */
sealed class ViewState {
    /** showOnTopText is the activity id being submitted. */
    data class Loading(val isLoading: Boolean = false, val showOnTopText: String = "") : ViewState()
    data class Error(val message: String) : ViewState()
    data class Message(val message: String) : ViewState()
    data class CycleSelected(val selectedCycle: Cycle) : ViewState()
}
