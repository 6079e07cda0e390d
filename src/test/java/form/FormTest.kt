package form

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.test.espresso.Espresso
import org.junit.Before
import org.junit.Test
import org.robolectric.annotation.Config
import start.AppTest
import start.clearStore
import start.dismissAlerts
import start.signIn

/** The service form of "new connection" as a signed-in person reaches it: home, the orders list, the add button. */
@Config(qualifiers = "w400dp-h900dp")
class FormTest : AppTest() {
    /** The orders list's add button: the one clickable without a text or a description. */
    private val addButton = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    @Before
    fun clean() = clearStore()

    private fun openOrdersList() {
        signIn()
        launchToHome()
        dismissAlerts()
        compose.onAllNodesWithText("توصيل تيار كهربائي جديد")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(addButton).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The add button asks for the CONFIRM tour; "تأكيد" works only on its last page and opens the form. */
    private fun confirmTour() {
        compose.onAllNodes(addButton).onLast().performClick()
        waitForText("قبل أن تبدأ")
        compose.onNodeWithText("تأكيد").assertIsNotEnabled()
        compose.onAllNodes(hasScrollAction()).onLast().performTouchInput { swipeLeft() }   // the tour's pager
        start.Screen.idleUntil(1000) { false }                              // the pager settles
        compose.onNodeWithText("تأكيد").assertIsEnabled().performClick()
    }

    private fun openForm() {
        openOrdersList()
        confirmTour()
        waitForText("اسم مقدم الطلب *")
    }

    @Test
    fun infoTourThenConfirmTourThenLoadErrorAndRetry() {
        openOrdersList()
        compose.onNodeWithContentDescription("showInfo", substring = true).performClick()
        waitForText("قبل أن تبدأ")
        compose.onNodeWithText("تأكيد").assertDoesNotExist()          // INFO: to read only
        Espresso.pressBack()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("قبل أن تبدأ").fetchSemanticsNodes().isEmpty() }
        backend.failRequests("/api/dynamic_services/findOne", times = 1, delayMs = 1500)
        confirmTour()
        waitForText("يرجى الانتظار..!")
        waitForText("حدث خطأ ما")
        compose.onNodeWithText("إعادة المحاولة").performClick()
        waitForText("اسم مقدم الطلب *")
        waitForText("تأكد من سداد أي فواتير متأخرة على العقار قبل تقديم الطلب")   // the step's warning banner
    }

    @Test
    fun emptyFormIsRefusedWithRequiredMessages() {
        openForm()
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("هذا الحقل مطلوب")
    }
}
