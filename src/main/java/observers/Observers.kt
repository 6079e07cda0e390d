package observers

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

/** Observes [liveData] for as long as this fragment's view lives. */
fun <T> Fragment.observe(liveData: LiveData<T>, onChanged: (T) -> Unit) =
    liveData.observe(viewLifecycleOwner) { onChanged(it) }
