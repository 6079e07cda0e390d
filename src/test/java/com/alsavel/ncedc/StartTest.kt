package com.alsavel.ncedc

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Test
import start.AppTest

/** The start: the splash loads the app config from the server, then hands over to the main shell. */
class StartTest : AppTest() {
    @Test
    fun splashLoadsConfigThenShowsHomeWithBottomTabs() {
        launchToHome()
        compose.onNodeWithText("القائمة").assertExists()
    }

    @Test
    fun splashErrorOffersRetryThenGoesOn() {
        backend.failAppData(1)
        launch()
        waitForText("تعذر تحميل إعدادات التطبيق")   // the server's message
        compose.onNodeWithText("إعادة المحاولة").performClick()
        waitForText("توصيل تيار كهربائي جديد")
    }

    @Test
    fun maintenanceAnswerShowsMaintenanceText() {
        backend.failAppData(1, status = 418)
        launch()
        waitForText("المنصة تحت الصيانة")
    }
}
