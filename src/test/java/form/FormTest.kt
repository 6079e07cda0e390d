/*
 * Runs the service-form flows end to end under Robolectric against the test backend, on a
 * 400x900dp screen. Most tests reach the new-connection form through openOrdersList and then
 * confirmTour; others enter through an order's cycles or through the bills section. Fields are
 * found by their hint, label or current value through input and choose. File and camera pickers
 * are answered through Robolectric's shadow of the activity. Outcomes are checked both on screen
 * and in backend.orders. The scenario field must be set by a launch before attach or the camera
 * test reads it.
 */
package form

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.test.core.app.ActivityScenario
import androidx.test.espresso.Espresso
import androidx.test.espresso.Espresso.onView
import androidx.test.espresso.action.ViewActions.click
import androidx.test.espresso.matcher.RootMatchers.isDialog
import androidx.test.espresso.matcher.ViewMatchers.withId
import androidx.test.espresso.matcher.ViewMatchers.withText
import backend.maps
import backend.stepFields
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppTest
import start.clearStore
import start.dismissAlerts
import start.signIn
import java.io.File

/** Service forms as a signed-in person reaches them: home, a service's orders list, its add button or an order's cycles. */
@Config(qualifiers = "w400dp-h900dp")
class FormTest : AppTest() {
    /** The orders list's add button: the one clickable without a text or a description. */
    private val addButton = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
        SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
    /**
     * This is set only where the app is launched (openOrdersList and the bills test). attach and
     * the camera test use it to reach the activity, so using it before a launch throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scenario: ActivityScenario<Activity>

    /**
     * A cached user or alerts-shown flag left in the shared DataStore would change what the next
     * test sees. For example, dismissAlerts would wait in vain for alerts already marked shown.
     */
    @Before
    fun clean() = clearStore()

    /**
     * Signs in before launching, so the app starts with a cached user. The alerts are tapped away
     * before the service is opened. The method then waits up to 30 s for a node matching
     * addButton, which marks the orders list as composed.
     */
    private fun openOrdersList() {
        signIn()
        scenario = launchToHome()
        dismissAlerts()
        // Index 0 takes the first node with the service's name when home shows it more than once.
        compose.onAllNodesWithText("توصيل تيار كهربائي جديد")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(addButton).fetchSemanticsNodes().isNotEmpty() }
    }

    /** The add button asks for the CONFIRM tour; "تأكيد" works only on its last page and opens the form. */
    private fun confirmTour() {
        // onLast takes the last match when more than one node fits addButton.
        compose.onAllNodes(addButton).onLast().performClick()
        waitForText("قبل أن تبدأ")
        // Confirm starts disabled on the first page, so the enabled check after the swipe proves
        // that the last page was reached.
        compose.onNodeWithText("تأكيد").assertIsNotEnabled()
        compose.onAllNodes(hasScrollAction()).onLast().performTouchInput { swipeLeft() }   // the tour's pager
        // The condition never holds, so this just runs the main looper for a full second and lets
        // the pager's animation finish.
        start.Screen.idleUntil(1000) { false }                                               // the pager settles
        compose.onNodeWithText("تأكيد").assertIsEnabled().performClick()
    }

    /**
     * Returns once the required applicant-name label is shown, which means the form's first step
     * has loaded.
     */
    private fun openForm() {
        openOrdersList()
        confirmTour()
        waitForText("اسم مقدم الطلب *")
    }

    /**
     * hasText matches a node with a set-text action whose label, hint or typed value equals text.
     * After typing, a field is found by its new value, which is how the later replacements reach
     * it.
     */
    private fun input(text: String) = compose.onNode(hasSetTextAction() and hasText(text))

    /** Opens the [index]th dropdown still showing its placeholder and picks [option]. */
    private fun choose(index: Int, option: String) {
        // index counts only dropdowns still showing the placeholder. Once one is chosen, the next
        // one moves up, which is why the fill test passes 0 twice.
        compose.onAllNodesWithText("انقر هنا للإختيار")[index].performScrollTo().performTouchInput { click() }
        waitForText(option)
        compose.onNodeWithText(option).performClick()
    }

    /** Answers the picker intent the app started (ACTION_GET_CONTENT of [type]) with a file of the test's own. */
    private fun pick(activity: Activity, type: String, name: String, write: (File) -> Unit) {
        val file = File(activity.cacheDir, name).also(write)
        // nextStartedActivityForResult takes the next recorded launch, so each pick consumes one.
        // The asserts check that the app asked for content of the expected MIME type before a file
        // Uri of the written file is returned as RESULT_OK.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, started.intent.action)
        assertEquals(type, started.intent.type)
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    /** Picks a file through the field's add card and the picker dialog's [button]. */
    private fun attach(button: String, type: String, name: String, write: (File) -> Unit) {
        // Scrolling to the ownership-documents field composes its add card. The card is then taken
        // as the first clickable inside a node with a scroll-to-index action.
        compose.onNodeWithText("مستندات الملكية", substring = true).performScrollTo()
        compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())).onFirst().performClick()
        compose.onNodeWithText(button).performClick()
        // Lets the picker launch be recorded before onActivity reads it in pick.
        compose.waitForIdle()
        scenario.onActivity { pick(it, type, name, write) }
    }

    @Test
    fun infoTourThenConfirmTourThenLoadErrorAndRetryThenWarningOpensPayBills() {
        openOrdersList()
        // The info icon opens the same tour for reading. The missing confirm button is what tells
        // it apart from the CONFIRM tour.
        compose.onNodeWithContentDescription("showInfo", substring = true).performClick()
        waitForText("قبل أن تبدأ")
        compose.onNodeWithText("تأكيد").assertDoesNotExist()          // INFO: to read only
        Espresso.pressBack()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("قبل أن تبدأ").fetchSemanticsNodes().isEmpty() }
        // findOne is set to fail once, answering after 1.5 s, so the loading text shows before the
        // error and the retry then loads the form.
        backend.failRequests("/api/dynamic_services/findOne", times = 1, delayMs = 1500)
        confirmTour()
        waitForText("يرجى الانتظار..!")
        waitForText("حدث خطأ ما")
        compose.onNodeWithText("إعادة المحاولة").performClick()
        waitForText("اسم مقدم الطلب *")
        waitForText("تأكد من سداد أي فواتير متأخرة على العقار قبل تقديم الطلب")   // the step's warning banner
        compose.onNodeWithText("سداد الفواتير").performScrollTo().performClick()      // its action: the PAYBILLS list
        waitForText("رقم الطلب 1005")                                          // the PAYBILLS order of this user
        // Back from the bills list returns to the form, not to the orders list.
        Espresso.pressBack()
        waitForText("اسم مقدم الطلب *")
    }

    @Test
    fun formIsRefusedThenFilledWithAPictureAndSubmitted() {
        openForm()
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("هذا الحقل مطلوب")                                        // required, at submit
        input("اسم مقدم الطلب").performTextInput("أحمد علي")
        input("01xxxxxxxxx").performTextInput("0101")                         // the app lets it pass, the server not
        input("14 رقماً").performTextInput("29001011234567")
        choose(0, "القاهرة")
        waitForText("مدينة نصر")                                              // dependent select: first district of Cairo
        choose(0, "الحي الثامن")                                              // lazy: options of /fieldHandler
        compose.onNodeWithText("تجاري").performScrollTo().performClick()
        waitForText("النشاط التجاري *")                                       // shown by its condition
        input("النشاط التجاري").performScrollTo().performTextInput("بقالة")
        // 60 is outside the field's range, which is 1 to 50 per the message checked next.
        input("1 - 50").performScrollTo().performTextInput("60")
        waitForText("يجب أن تتراوح القيمة بين 1 و  50")                        // range, while typing
        // The field is now found by its value 60 and set to 3, which is inside the range.
        input("60").performTextReplacement("3")
        // This is the only toggleable node on the form, so no further matcher is needed.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // The date field opens a Material date picker dialog. Day 1 is tapped in it and accepted
        // through the Material confirm button id.
        compose.onNodeWithText("اختر التاريخ").performScrollTo().performTouchInput { click() }
        onView(withText("1")).inRoot(isDialog()).perform(click())
        onView(withId(com.google.android.material.R.id.confirm_button)).perform(click())
        // A 64x64 red PNG written to the cache dir is returned as the gallery photo, and the
        // counter then reads 1 of 3.
        attach("معرض الصور", "image/*", "photo.png") { f ->
            val bmp = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
            f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        waitForText("مستندات الملكية (1/3) *")
        // Two PDFs fill the field up to the 3 its label allows.
        attach("إرفاق ملفات", "*/*", "deed.pdf") { it.writeText("%PDF-1.4\n%%EOF\n") }
        attach("إرفاق ملفات", "*/*", "extra.pdf") { it.writeText("%PDF-1.4\n%%EOF\n") }
        waitForText("مستندات الملكية (3/3) *")
        // Removing index 1 leaves the photo and one PDF, as the stored extensions checked below
        // (png, pdf) confirm.
        compose.onAllNodesWithContentDescription("remove image")[1].performClick()   // a preview removed
        waitForText("مستندات الملكية (2/3) *")
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("جاري إرسال طلبك")                                        // the progress text
        waitForText("رقم الموبايل غير صحيح")                                   // the server's field error, at its field
        input("0101").performScrollTo().performTextReplacement("01012345678")
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("تم إرسال الطلب بنجاح")
        // The submitted order is taken to be the one with the highest ID in the backend's list.
        val order = backend.orders("new-connection").maxBy { (it["ID"] as Number).toInt() }
        assertEquals("بقالة", order["businessActivity"])
        // area holds the chosen option's stored value, not the district name shown in the
        // dropdown.
        assertEquals("nasr-8", order["area"])
        val docs = (order["ownershipDocs"] as List<*>).map { (it as Map<*, *>)["storedFileName"].toString() }
        // Only the extensions are compared, in order, because the stored file names are not the
        // names the test wrote.
        assertEquals(listOf("png", "pdf"), docs.map { it.substringAfterLast('.') })              // uploaded, stored
        waitForText("تفاصيل الطلب  ${(order["ID"] as Number).toInt()}")   // its details, after the state screen
        Espresso.pressBack()
        waitForText("رقم الطلب ${(order["ID"] as Number).toInt()}")          // and in the service's list
    }

    @Test
    fun aPhotoTakenWhileTheScreenIsRecreatedIsStillAttached() {
        // Grants camera and storage permissions and registers an activity that resolves
        // ACTION_IMAGE_CAPTURE, so the capture intent has somewhere to go.
        shadowOf(context as Application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "camera.Capture" } })
        openForm()
        // ProgressBarRangeInfo(0f, 0f..0f) is Compose's indeterminate progress, so this waits
        // until no loading spinner is left.
        compose.waitUntil(10_000) { compose.onAllNodes(hasProgressBarRangeInfo(ProgressBarRangeInfo(0f, 0f..0f))).fetchSemanticsNodes().isEmpty() }  // loaded
        compose.onNodeWithText("ملاحظات", substring = true).performScrollTo()  // the field after, so the add card shows whole
        // Unlike attach's first-clickable match, this narrows to the clickable inside the list
        // that sits next to the documents label.
        compose.onNode(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction() and hasAnySibling(hasText("مستندات الملكية", substring = true))))
            .performClick()                                                   // the field's add card
        compose.onNodeWithText("إلتقاط صورة").performClick()
        compose.waitForIdle()
        var requestCode = 0
        // The camera launch's request code is read before recreation. The result is then
        // dispatched by that code to the recreated activity's registry, and the counter reaching 1
        // shows the pending capture was kept.
        scenario.onActivity { requestCode = shadowOf(it).nextStartedActivityForResult.requestCode }
        scenario.recreate()                                                   // while the camera app is open
        scenario.onActivity { (it as ComponentActivity).activityResultRegistry.dispatchResult(requestCode, Activity.RESULT_OK, Intent()) }
        waitForText("مستندات الملكية (1/3) *")
    }

    @Test
    fun orderIsEditedWithItsSavedValues() {
        openOrdersList()
        waitForText("رقم الطلب 1001")
        compose.onAllNodes(hasContentDescription("Show More actions")).onLast().performClick()   // order 1001's cycles
        // runCatching turns the assertion's throw into a condition, so waitUntil keeps polling
        // until the edit entry is actually displayed, not merely in the tree.
        compose.waitUntil(10_000) { runCatching { compose.onNodeWithText("تعديل بيانات الطلب").assertIsDisplayed() }.isSuccess }
        compose.onNodeWithText("تعديل بيانات الطلب").performClick()
        waitForText("تعديل بيانات الطلب - توصيل تيار كهربائي جديد")
        waitForText("01012345678"); waitForText("أحمد محمود")                 // saved values prefilled
        input("أحمد محمود").performTextReplacement("أحمد محمود علي")
        compose.onNodeWithText("التالي").performScrollTo().performClick()
        waitForText("تم إرسال الطلب بنجاح")
        val order = backend.orders("new-connection").first { (it["ID"] as Number).toInt() == 1001 }
        assertEquals("أحمد محمود علي", order["applicantName"])                 // PUT /api/new-connection/{id}
    }

    @Test
    fun aFieldTheServerMarksNotEditableIsLocked() {
        // The backend's seeded service is changed before the app launches. The form built from it
        // therefore gets mobile with editable set to false.
        val submit = backend.state.service("new-connection")!!["activities"].maps().first { it["activityId"] == "submitRequest" }
        stepFields(submit).getValue("mobile")["editable"] = false             // the server locks one field
        openForm()
        compose.onNodeWithText("01xxxxxxxxx").assertIsNotEnabled()
        input("اسم مقدم الطلب").assertIsEnabled()
    }

    @Test
    fun selectsFollowTheirParentsAndConditionalFieldItsCondition() {
        openForm()
        // Index 2 opens the third placeholder dropdown before the one it depends on has a value,
        // which brings up the dependency message.
        compose.onAllNodesWithText("انقر هنا للإختيار")[2].performScrollTo().performTouchInput { click() }   // area first
        waitForText("عليك اختيار الحي  أولًا.")                                // the lazy field's dependency
        Espresso.pressBack()
        choose(0, "القاهرة")
        waitForText("مدينة نصر")
        // The governorate dropdown now shows its chosen option instead of the placeholder, so it
        // is found by that text.
        compose.onNodeWithText("القاهرة").performScrollTo().performTouchInput { click() }
        waitForText("الجيزة")
        compose.onNodeWithText("الجيزة").performClick()
        waitForText("الدقي")                                                    // the district follows its governorate
        compose.onNodeWithText("تجاري").performScrollTo().performClick()
        waitForText("النشاط التجاري *")
        compose.onNodeWithText("سكني").performScrollTo().performClick()
        // Choosing the residential option must remove the conditional field, so this polls for up
        // to 5 s until it is gone.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("النشاط التجاري *").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun aSingleCycleSkippingItsPageGoesToPayBills() {
        signIn()
        // scenario is set here as well, because this test does not go through openOrdersList.
        scenario = launchToHome()
        dismissAlerts()
        compose.onNodeWithText("الفواتير").performClick()
        waitForText("سداد فاتورة الكهرباء")
        compose.onNodeWithText("سداد فاتورة الكهرباء").performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(addButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(addButton).onLast().performClick()                 // no tour: the form at once
        waitForText("رقم الحساب *")
        input("رقم الحساب المدون على الفاتورة").performTextInput("100200300")
        compose.onNodeWithText("التالي").performClick()
        waitForText("شهر الاستحقاق")                                            // pay bills, with the account's invoices
        waitForText("2025-02", substring = true)
    }
}
