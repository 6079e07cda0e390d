/*
 * Holds the selection toolbar's anchor rectangle and up to four optional actions, and both
 * action-mode adapters call into it. populateMenu adds an item for each action set when the mode
 * is created, and onMenuItemClicked runs the matching action and closes the mode.
 */
package ui.selection

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.geometry.Rect

class SelectionActionMenu(
	private var rect: Rect = Rect.Zero,
	private var copyAction: (() -> Unit)? = null,
	private var pasteAction: (() -> Unit)? = null,
	private var cutAction: (() -> Unit)? = null,
	private var selectAllAction: (() -> Unit)? = null,
) {

	fun setRect(rect: Rect) {
		this.rect = rect
	}

	fun getRect(): Rect = rect

	fun onPrepareMenu(): Boolean = false

	fun onMenuItemClicked(
		mode: ActionMode?,
		item: MenuItem?,
	): Boolean {
		// A null item throws. An unknown id returns false and leaves the mode open, while a known
		// id finishes the mode even if its action was cleared after the menu was built.
		when (item!!.itemId) {
			MENU_ITEM_COPY -> copyAction?.invoke()
			MENU_ITEM_CUT -> cutAction?.invoke()
			MENU_ITEM_PASTE -> pasteAction?.invoke()
			MENU_ITEM_SELECT_ALL -> selectAllAction?.invoke()
			else -> return false
		}
		mode?.finish()
		return true
	}

	fun onDestroy() {
	}

	fun populateMenu(
		mode: ActionMode?,
		menu: Menu?,
	): Boolean {
		// Both arguments must be non-null or IllegalArgumentException is thrown; order values 0 to
		// 3 keep copy, paste, cut, select all in that sequence.
		requireNotNull(menu)
		requireNotNull(mode)
		if (copyAction != null) {
			menu.add(Menu.NONE, MENU_ITEM_COPY, 0, android.R.string.copy).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM,
			)
		}
		if (pasteAction != null) {
			menu.add(Menu.NONE, MENU_ITEM_PASTE, 1, android.R.string.paste).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM,
			)
		}
		if (cutAction != null) {
			menu.add(Menu.NONE, MENU_ITEM_CUT, 2, android.R.string.cut).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM,
			)
		}
		if (selectAllAction != null) {
			menu.add(Menu.NONE, MENU_ITEM_SELECT_ALL, 3, android.R.string.selectAll).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_IF_ROOM,
			)
		}
		return true
	}

	fun setOnCopy(copyAction: (() -> Unit)?) {
		this.copyAction = copyAction
	}

	fun setOnPaste(pasteAction: (() -> Unit)?) {
		this.pasteAction = pasteAction
	}

	fun setOnCut(cutAction: (() -> Unit)?) {
		this.cutAction = cutAction
	}

	fun setOnSelectAll(selectAllAction: (() -> Unit)?) {
		this.selectAllAction = selectAllAction
	}

	companion object {
		/**
		 * Item ids equal the order values used in populateMenu and are matched in
		 * onMenuItemClicked.
		 */
		private const val MENU_ITEM_COPY: Int = 0
		private const val MENU_ITEM_PASTE: Int = 1
		private const val MENU_ITEM_CUT: Int = 2
		private const val MENU_ITEM_SELECT_ALL: Int = 3
	}
}
