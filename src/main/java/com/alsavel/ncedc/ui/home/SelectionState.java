package com.alsavel.ncedc.ui.home;

/**
 * 选择状态
 */
enum SelectionState {
    /**
     * 未选择
     */
    Unselected,
    /**
     * 已选择
     */
    Selected
}
