package app.history

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import com.alsavel.ncedc.ui.history.openServiceOrders
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import start.AppTest
import start.clearStore
import start.signIn
import java.net.URL

/** Order details from a card: title with the number, tabs History / Details / Reports, an attachment, a document. */
class OrderDetailsTest : AppTest() {
    @Test
    fun cardOpensDetailsWithTabsAttachmentAndReport() {
        clearStore(); signIn()
        openServiceOrders()
        waitForText("رقم الطلب 1001")
        compose.onNodeWithText("رقم الطلب 1001").performClick()
        waitForText("تفاصيل الطلب  1001")
        waitForText("تتبع تحديثات الخدمة")                         // History: order card and tracking list
        compose.onAllNodesWithContentDescription("Expand to show more").onFirst().performScrollTo().performClick()
        // The PDF tile of the attachments; a touch misses it on Robolectric's small screen, so its click action is used.
        compose.onNode(hasContentDescription("Add image")).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        val url = shadowOf(context as Application).nextStartedActivity.dataString
        assertTrue(url, URL(url).readBytes().decodeToString().startsWith("%PDF"))  // served by the stand-in
        compose.onNodeWithText("التفاصيل").performClick()
        waitForText("أحمد محمود")                                  // a submitted value
        compose.onNodeWithText("التقارير").performClick()
        waitForText("إيصال استلام الطلب")
        compose.onNodeWithText("View").performClick()
        waitForText("Loading..", substring = true)
    }
}
