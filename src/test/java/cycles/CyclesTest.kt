/*
 * Each test drives the cycles sheet through the launched app against the test backend. It signs
 * in, calls openServiceOrders, opens the last order's "Show More actions" menu and confirms the
 * cancel cycle. The first test checks the success text on screen and that the stored order's
 * activityId became cancelRequest. The second test moves the order to cancelRequest through a
 * direct PUT first, so the app's own confirmation must end in the generic error text.
 */
package cycles

import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.alsavel.ncedc.ui.history.openServiceOrders
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import start.AppTest
import start.clearStore
import start.call
import start.otherDeviceToken
import start.signIn

/** The cycles sheet of an order: the activities the order may take next; one chosen advances the order. */
class CyclesTest : AppTest() {
    /**
     * Clears the app's DataStore before each test, so a user or flag cached by an earlier test in
     * the same process does not carry over.
     */
    @Before
    fun clean() = clearStore()

    @Test
    fun cancelFromTheCyclesSheetAdvancesTheOrder() {
        signIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        compose.onAllNodes(hasContentDescription("Show More actions")).onLast().performClick()
        waitForText("سداد رسوم المعاينة"); waitForText("تعديل بيانات الطلب")
        waitForText("إلغاء الطلب")
        compose.onNodeWithText("إلغاء الطلب").performClick()
        waitForText("هل تريد إلغاء الطلب؟")
        compose.onNodeWithText("تأكيد").performClick()
        waitForText("تم تحديث حالة الطلب", substring = true)
        val order = backend.orders("new-connection").first { (it["ID"] as Number).toInt() == 1001 }
        assertEquals("cancelRequest", order["activityId"])            // the PUT moved the order on
    }

    @Test
    fun aCycleTheServerRefusesShowsTheError() {
        signIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        compose.onAllNodes(hasContentDescription("Show More actions")).onLast().performClick()
        waitForText("إلغاء الطلب")
        // This runs after the sheet has listed the cancel cycle and before it is confirmed, so the
        // sheet still offers a cycle that the stored order has already taken.
        call("PUT", "/api/new-connection/1001", """{"activityId":"cancelRequest"}""", otherDeviceToken())  // cancelled elsewhere
        compose.onNodeWithText("إلغاء الطلب").performClick()
        waitForText("هل تريد إلغاء الطلب؟")
        compose.onNodeWithText("تأكيد").performClick()
        waitForText("حدث خطأ ما!")
    }
}
