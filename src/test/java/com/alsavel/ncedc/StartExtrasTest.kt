package com.alsavel.ncedc

import androidx.lifecycle.Lifecycle
import org.junit.Assert.assertEquals
import org.junit.Test
import start.AppTest

/** The main activity's start extras: in-app update (onResume) and review (onCreate), with Play services absent. */
class StartExtrasTest : AppTest() {
    @Test
    fun startsAndResumesWithUpdateAndReviewCallsWithoutThrowing() {
        val scenario = launchToHome()
        scenario.moveToState(Lifecycle.State.STARTED)
        scenario.moveToState(Lifecycle.State.RESUMED)
        scenario.onActivity { assertEquals(Lifecycle.State.RESUMED, (it as MainActivity).lifecycle.currentState) }
        waitForText("توصيل تيار كهربائي جديد")
    }
}
