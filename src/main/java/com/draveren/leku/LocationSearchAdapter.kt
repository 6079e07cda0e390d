/*
 * Shows a nullable list of strings as rows in a RecyclerView and reports taps by position to a
 * listener. Each row is a TextView inflated from leku_search_list_item. Each holder registers
 * itself as its view's click listener and forwards adapterPosition, so the listener has to map
 * that index back to the list.
 */
package com.draveren.leku

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alsavel.eehc.R

internal class LocationSearchAdapter(
    private val locations: List<String>?,
    private val clickListener: SearchItemClickListener
) :
    RecyclerView.Adapter<LocationSearchAdapter.SearchViewHolder>() {
    /**
     * A null list counts as zero rows, so binding is never requested for it.
     */
    override fun getItemCount(): Int = locations?.size ?: 0

    override fun onBindViewHolder(holder: SearchViewHolder, i: Int) {
        if (!locations.isNullOrEmpty()) {
            holder.textView.text = locations[i]
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchViewHolder {
        val transform = LayoutInflater.from(parent.context)
            .inflate(R.layout.leku_search_list_item, parent, false)
        // The cast requires the layout's root view to be a TextView; any other root throws
        // ClassCastException.
        val textView = transform as TextView
        return SearchViewHolder(textView, clickListener)
    }

    interface SearchItemClickListener {
        fun onItemClick(position: Int)
    }

    @Suppress("MemberVisibilityCanBePrivate")
    class SearchViewHolder(val textView: TextView, private val clickListener: SearchItemClickListener) :
        RecyclerView.ViewHolder(textView), View.OnClickListener {

        init {
            textView.setOnClickListener(this)
        }

        override fun onClick(view: View?) {
            // adapterPosition is RecyclerView.NO_POSITION (-1) when the holder is no longer bound,
            // and that value is passed on unchanged.
            clickListener.onItemClick(adapterPosition)
        }
    }
}
