/*
 * Two outcomes of a search: results found, or none found.
 */
package com.alsavel.ncedc.ui.home.search;

public enum SearchResultState {
    /**
     * 有搜索结果
     */
    Results,
    /**
     * 无搜索结果
     */
    NoResults,
}
