package app.locale

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Ignore
import org.junit.Test
import start.AppTest

/** With no stored language the app and its activities run in Arabic, right to left. */
class LocaleTest : AppTest() {
    private fun assertArabicRtl(configuration: android.content.res.Configuration) {
        assertEquals("ar", configuration.locales[0].language)
        assertEquals(View.LAYOUT_DIRECTION_RTL, configuration.layoutDirection)
    }

    @Ignore("Robolectric sdk 35 keeps en_US when createConfigurationContext gets a full copy of the configuration with the locale set (LocaleManager.onConfigLocale); a bare Configuration with only the locale gives ar_EG")

    @Test
    fun appAndActivitiesRunInArabicRightToLeft() {
        launch().onActivity {
            assertArabicRtl(it.resources.configuration)
            assertEquals(View.LAYOUT_DIRECTION_RTL, it.window.decorView.layoutDirection)
        }
        ActivityScenario.launch<Activity>(Intent().setClassName(context, "com.alsavel.auth.AuthenticationActivity"))
            .onActivity { assertArabicRtl(it.resources.configuration) }
        assertArabicRtl(context.resources.configuration)
    }
}
