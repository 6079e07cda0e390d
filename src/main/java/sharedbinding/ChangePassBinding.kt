package sharedbinding

/** The compose host binding of layout change_pass. */
typealias ChangePassBinding = com.alsavel.ncedc.databinding.ChangePassBinding
