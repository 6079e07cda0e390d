/*
 * Hosts the main layout as a Hilt-injected activity and drives the in-app update and review
 * checks. On creation it warms the preference store off the main thread, sets up the update
 * manager, then asks for a review. Each resume checks again for an update. The payment callbacks
 * and state methods take their calls with empty bodies.
 */
package com.alsavel.ncedc

import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.lifecycleScope

import com.selvetor.android.fawryplugin.interfaces.FawrySdkCallback
import com.alsavel.eehc.R
import com.alsavel.ncedc.util.InAppReviewAndUpdate

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import app.settings.PrefStore

@AndroidEntryPoint
class MainActivity : BaseHiltActivity(R.layout.main_activity), FawrySdkCallback {

    @Inject
    lateinit var prefStore: PrefStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on the Default dispatcher so the warm-up never blocks the main thread, and
        // lifecycleScope cancels it if the activity is destroyed first.
        lifecycleScope.launch(Dispatchers.Default) {
            prefStore.wormUpDataStoreForSynchronousCall()
        }
        // Set up here so the manager exists before onResume, which always follows onCreate, calls
        // checkForUpdate.
        InAppReviewAndUpdate.initAppUpdateManager(this)
        InAppReviewAndUpdate.showInAppReview(this)

    }


    override fun onResume() {
        super.onResume()
        // Repeated on every return to the foreground, not only the first start.
        InAppReviewAndUpdate.checkForUpdate(this)
    }


    fun resetState() {
    }


    fun refreshState() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    override fun paymentOperationFailure(processName: String?, paymentResult: Any?) {
    }

    override fun paymentOperationSuccess(processName: String?, paymentResult: Any?) {
    }
}
