package cycles

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import com.alsavel.ncedc.ui.history.logIn
import com.alsavel.ncedc.ui.history.openServiceOrders
import org.junit.Test
import start.AppTest

/** The cycles sheet of an order: the activities the order may take next. */
class CyclesTest : AppTest() {
    @Test
    fun moreActionsOpensTheOrdersCycles() {
        logIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        compose.onAllNodes(hasContentDescription("Show More actions")).onLast().performClick()
        waitForText("سداد رسوم المعاينة"); waitForText("تعديل بيانات الطلب")
        waitForText("إلغاء الطلب")
    }
}
