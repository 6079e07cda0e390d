package form

/**
 * The defaults describe a closed INFO dialog. Use copy() to change a field.
 */
data class DialogState(
    val openDialog: Boolean = false,
    val dialogType: TourDialogType = TourDialogType.INFO,
)

/** INFO shows the tour to read; CONFIRM adds the confirm button(s). */
enum class TourDialogType { INFO, CONFIRM }
