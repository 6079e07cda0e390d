/*
 * Adapts a SelectionActionMenu to the floating action-mode callback, forwarding each menu event to
 * it and reporting the menu's stored rectangle as the content area.
 */
package ui.selection

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View

class ActionModeCallback2Adapter(
	private val callback: SelectionActionMenu,
) : ActionMode.Callback2() {
	override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) =
		callback.onMenuItemClicked(mode, item)

	override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
		callback.populateMenu(mode, menu)

	override fun onDestroyActionMode(mode: ActionMode?) {
		callback.onDestroy()
	}

	override fun onGetContentRect(mode: ActionMode?, view: View?, outRect: Rect?) {
		// Float coordinates are truncated toward zero, so a left of 10.7 becomes 10; a null
		// outRect is left untouched.
		val rect = callback.getRect()
		outRect?.set(
			rect.left.toInt(),
			rect.top.toInt(),
			rect.right.toInt(),
			rect.bottom.toInt(),
		)
	}

	override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) =
		callback.onPrepareMenu()
}
