/*
 * Base activity that swaps in the context LocaleManager wraps with the stored locale, so its
 * resources and layout direction follow that language.
 */
package app.locale

import android.content.Context
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

open class BaseActivity2(@LayoutRes layoutResourceId: Int) : AppCompatActivity(layoutResourceId) {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleManager.wrapContext(base))
    }
}
