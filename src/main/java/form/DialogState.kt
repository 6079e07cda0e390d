package form

/**
 * The defaults describe a closed INFO dialog. Use copy() to change a field.
 */
data class DialogState(
    val openDialog: Boolean = false,
    val dialogType: DialogType = DialogType.INFO,
)
