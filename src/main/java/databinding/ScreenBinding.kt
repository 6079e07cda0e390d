package databinding

/** A ComposeView host layout: the same binding as change_pass. */
typealias ScreenBinding = com.alsavel.ncedc.databinding.ChangePassBinding
