package app.remote

import com.google.gson.Gson
import kotlinx.coroutines.CoroutineDispatcher

/** A source whose calls run through [request]: the Gson that reads error bodies and the dispatcher they run on. */
interface RemoteDataSource {
    val gson: Gson
    val dispatcher: CoroutineDispatcher
}
