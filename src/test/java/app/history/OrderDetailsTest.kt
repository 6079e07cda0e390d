package app.history

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alsavel.ncedc.ui.history.logIn
import com.alsavel.ncedc.ui.history.openServiceOrders
import org.junit.Test
import start.AppTest

/** Order details from a card: title with the number, tabs History / Details / Reports, a document. */
class OrderDetailsTest : AppTest() {
    @Test
    fun cardOpensDetailsWithTabsAndReport() {
        logIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        compose.onNodeWithText("رقم الطلب 1001").performClick()
        waitForText("تفاصيل الطلب  1001")
        waitForText("السجل"); waitForText("التفاصيل")
        waitForText("التقارير")
        compose.onNodeWithText("التقارير").performClick()
        waitForText("إيصال استلام الطلب")
        compose.onNodeWithText("View").performClick()
        waitForText("Loading..", substring = true)
    }
}
