/*
 * An ArrayList of ActivityItem. Every overridden member calls straight through to ArrayList, so it
 * behaves exactly like its parent list.
 */
package com.alsavel.model

class Activities : ArrayList<ActivityItem>()
{
    override fun contains(element: ActivityItem): Boolean
    {
        return super.contains(element)
    }
    
    override val size: Int
        get() = super.size
    
    override fun indexOf(element: ActivityItem): Int
    {
        return super.indexOf(element)
    }
    
    override fun lastIndexOf(element: ActivityItem): Int
    {
        return super.lastIndexOf(element)
    }
    
    override fun removeAt(index: Int): ActivityItem
    {
        return super.removeAt(index)
    }
    
    override fun remove(element: ActivityItem): Boolean
    {
        // Removes the first element that is equal by data-class equality, and returns false if
        // none matches.
        return super.remove(element)
    }
}
