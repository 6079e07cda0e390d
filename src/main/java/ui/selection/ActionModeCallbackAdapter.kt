/*
 * Forwards the plain action-mode callback to a SelectionActionMenu. Unlike the Callback2 adapter
 * it reports no content rectangle, so the stored rect goes unused, and preparation returns false,
 * meaning the menu was not changed.
 */
package ui.selection

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

internal class ActionModeCallbackAdapter(private val callback: SelectionActionMenu) :
	ActionMode.Callback {
	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean =
		callback
			.onMenuItemClicked(mode, item)

	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
		callback.populateMenu(mode, menu)

	override fun onDestroyActionMode(mode: ActionMode?) {
		callback.onDestroy()
	}

	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
		callback
			.onPrepareMenu()
}
