/*
 * Draws a card of payment amounts. PaymentDetailsCard builds a bordered, elevated container whose
 * column calls AmountRow once for each entry of details.amounts. Each AmountRow lays out a spacer,
 * a row holding its label and a price text from formatPrice, a second spacer and a z.k0.a item.
 * Both composables first fold their changed and default bits into local values. Both end by
 * handing the result of restartComposer.x() a lambda that calls the same function again with the
 * same arguments and changed or 1.
 */
package app.payment.ui

import a2.g
import a2.p_2
import a2.r_2

import com.alsavel.model.response.payment.PaymentDetails

import f0.e1_2
import f0.g1_2
import f0.h
import f0.i
import f0.v1_2

import h1.u_2
import h1.z_2

import java.math.BigDecimal
import java.text.NumberFormat

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

import o1.a0

import s1.l_2

import t.d0
import t.k
import t.k0
import t.m0_2
import t.m_2
import t.n0_2
import t.q0_2

import z.j1_2
import z.z2_2

import app.locale.LocaleManager
import theme.PaymentUiTheme

/**
 * Draws one amount entry, and a label of "total" switches both of its texts to the isTotal text
 * and weight. In default, bit 1 replaces modifier with r0.f_2.r, while bits 2 and 4 make the code
 * set fixed bits in dirty instead of testing label or price.
 */
fun AmountRow(
    modifier: r0.f_2?,
    label: String,
    price: Double,
    composer: i,
    changed: Int,
    default: Int,
) {
    var dirty: Int = changed
    val restartComposer: i = composer.p(786139309)
    // Label bits live under 0x70. Bit 2 of default forces 0x30; otherwise, only when the caller
    // left those bits clear, O(label) adds 32 for true or 16 for false. For example, changed 0
    // with O false gives dirty 16.
    if ((default and 2) != 0) {
        dirty = changed or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = (if (restartComposer.O(label)) 32 else 16) or changed
    }
    if ((default and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        // Price uses the same scheme under 0x380: bit 4 of default forces 0x180, otherwise
        // l(price) adds 256 for true or 128 for false.
        dirty = dirty or if (restartComposer.l(price)) 256 else 128
    }
    val currentModifier: r0.f_2?
    if ((dirty and 0x2D1 xor 0x90) == 0 && restartComposer.s()) {
        // Reached only when (dirty and 0x2D1) equals 0x90 and s() is true. A label result of 16
        // plus a price result of 128 gives 144 (0x90) and can land here. A price result of 256
        // instead gives 272, which masks to 16, so the row is drawn.
        restartComposer.B()
        currentModifier = modifier
    } else {
        currentModifier = if ((default and 1) != 0) r0.f_2.r else modifier

        // Remembered per label: the row labelled "total" is rendered as the grand total
        restartComposer.e(-3687241)
        val labelChanged: Boolean = restartComposer.O(label)
        var remembered: Any? = restartComposer.f()
        // The value is computed when f() returns i.a.a() or when label has changed. Otherwise the
        // stored value is reused.
        if (labelChanged || remembered == i.a.a()) {
            // The comparison is exact and case-sensitive, so only a label of exactly "total"
            // counts, and "Total" or "total " draw as ordinary rows.
            remembered = "total" == label
            restartComposer.H(remembered)
        }
        restartComposer.L()
        val isTotal: Boolean = remembered as Boolean

        val baseModifier = r0.f_2.r
        val rowModifier = n0_2.C(n0_2.n(baseModifier, 0.0f, 1, null), null, false, 3, null)
        val horizontalPadding = 16f
        val columnModifier = d0.l(rowModifier, g.k(horizontalPadding), 0.0f, g.k(horizontalPadding), 0.0f, 10, null)
        restartComposer.e(-1113031299)
        val arrangement = t.c_2.a
        val verticalArrangement = arrangement.h()
        val alignment = r0.a_2.a
        val columnPolicy: z_2 = k.a(verticalArrangement, alignment.k(), restartComposer, 0)
        restartComposer.e(1376089335)
        val columnDensity: a2.d = restartComposer.C(androidx.compose.ui.platform.d0.e())
        val columnDirection: p_2 = restartComposer.C(androidx.compose.ui.platform.d0.i())
        val nodeCompanion = i1.a_2.l
        val columnFactory: Function0<i1.a_2> = nodeCompanion.a()
        val columnContent: Function3<g1_2<i1.a_2>, i, Int, Unit> = u_2.a(columnModifier)
        if (restartComposer.u() !is f0.e) {
            h.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.v(columnFactory)
        } else {
            restartComposer.G()
        }
        restartComposer.t()
        val columnUpdater: i = v1_2.a(restartComposer)
        v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
        v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
        v1_2.c(columnUpdater, columnDirection, nodeCompanion.c())
        restartComposer.h()
        columnContent.invoke(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.e(2058660585)
        restartComposer.e(276693241)
        val columnScope = m_2.a
        val spacing = 8f
        q0_2.a(n0_2.o(baseModifier, g.k(spacing)), restartComposer, 6)

        val rowContentModifier = n0_2.C(n0_2.n(baseModifier, 0.0f, 1, null), null, false, 3, null)
        val verticalAlignment = alignment.i()
        val horizontalArrangement = arrangement.e()
        // The row opens four e(...) groups: this one, the one below and the two after h(). They
        // are matched by four L() calls and one M() after the price text, and the column's four
        // groups close after z.k0.a. An edit here must keep the opening and closing counts equal.
        restartComposer.e(-1989997546)
        val rowPolicy: z_2 = k0.b(horizontalArrangement, verticalAlignment, restartComposer, 0)
        restartComposer.e(1376089335)
        val rowDensity: a2.d = restartComposer.C(androidx.compose.ui.platform.d0.e())
        val rowDirection: p_2 = restartComposer.C(androidx.compose.ui.platform.d0.i())
        val rowFactory: Function0<i1.a_2> = nodeCompanion.a()
        val rowContent: Function3<g1_2<i1.a_2>, i, Int, Unit> = u_2.a(rowContentModifier)
        if (restartComposer.u() !is f0.e) {
            h.c()
        }
        restartComposer.r()
        if (restartComposer.m()) {
            restartComposer.v(rowFactory)
        } else {
            restartComposer.G()
        }
        restartComposer.t()
        val rowUpdater: i = v1_2.a(restartComposer)
        v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
        v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
        v1_2.c(rowUpdater, rowDirection, nodeCompanion.c())
        restartComposer.h()
        rowContent.invoke(g1_2.a(g1_2.b(restartComposer)), restartComposer, 0)
        restartComposer.e(2058660585)
        restartComposer.e(-326682743)
        val rowScope = m0_2.a
        // A "total" row replaces its label with fixed Arabic text, and every other label is shown
        // as given.
        val labelText: String = if (isTotal) "المبلغ الإجمالي" else label
        val theme = j1_2.a
        val labelStyle: a0 = theme.c(restartComposer, 8).a()
        val labelColor = theme.a(restartComposer, 8).i()
        val labelWeights = l_2.b
        // isTotal picks l_2.b.b() over l_2.b.f(), and the price text repeats the same choice, so
        // label and price always share one weight.
        val labelWeight: l_2 = if (isTotal) labelWeights.b() else labelWeights.f()
        z2_2.c(labelText, null, labelColor, r_2.d(18), null, labelWeight, null, 0L, null, null, 0L, 0, false, 0, null, labelStyle, restartComposer, 3072, 64, 32722)
        // Only the price bits are passed on: (dirty shr 6) and 0xE moves the 0x380 field down to
        // 0xE. For example, dirty 144 (16 + 128) becomes 2, and a forced 0x180 becomes 6.
        val priceText: String = formatPrice(price, restartComposer, dirty shr 6 and 0xE)
        val priceStyle: a0 = theme.c(restartComposer, 8).a()
        val priceColor = theme.a(restartComposer, 8).i()
        val priceWeights = l_2.b
        val priceWeight: l_2 = if (isTotal) priceWeights.b() else priceWeights.f()
        z2_2.c(priceText, null, priceColor, r_2.d(18), null, priceWeight, null, 0L, null, null, 0L, 0, false, 0, null, priceStyle, restartComposer, 3072, 64, 32722)
        restartComposer.L()
        restartComposer.L()
        restartComposer.M()
        restartComposer.L()
        restartComposer.L()

        q0_2.a(n0_2.o(baseModifier, g.k(spacing)), restartComposer, 6)
        z.k0.a(n0_2.o(baseModifier, g.k(1f)), 0L, 0.0f, 0.0f, restartComposer, 6, 14)
        restartComposer.L()
        restartComposer.L()
        restartComposer.M()
        restartComposer.L()
        restartComposer.L()
    }
    // When x() returns null, nothing is registered. Otherwise the lambda ignores nextChanged and
    // calls AmountRow again with the original changed plus bit 1 rather than dirty, so the label
    // and price bits are worked out afresh on that pass.
    val scope: e1_2? = restartComposer.x()
    if (scope != null) {
        scope.a(
            object :
                Function2<i, Int, Unit> {
                override fun invoke(nextComposer: i, nextChanged: Int) {
                    AmountRow(currentModifier, label, price, nextComposer, changed or 1, default)
                }
            },
        )
    }
}

/**
 * Puts every entry of details.amounts into one card. z.o_2.b receives the padded modifier, a color
 * from j1_2.a, a border of width g.k(1f) in PaymentUiTheme.getBorderColor(), elevation g.k(8f) and
 * the column lambda below. No dirty bits are computed at this level, so the card call runs on
 * every pass.
 */
fun PaymentDetailsCard(
    modifier: r0.f_2?,
    details: PaymentDetails,
    composer: i,
    changed: Int,
    default: Int,
) {
    val restartComposer: i = composer.p(35486357)
    val currentModifier: r0.f_2? = if ((default and 1) != 0) r0.f_2.r else modifier
    // A null modifier with default bit 1 clear also falls back to r0.f_2.r, so d0.j always
    // receives a non-null value.
    val cardModifier = d0.j(currentModifier ?: r0.f_2.r, g.k(16f), 0.0f, 2, null)
    val elevation = g.k(8f)
    val border: q.e = q.f_2.a(g.k(1f), PaymentUiTheme.getBorderColor())
    val cardContent = m0.c_2.b(restartComposer, -819896069, true, object :
        Function2<i, Int, Unit> {
        override fun invoke(contentComposer: i, contentChanged: Int) {
            if ((contentChanged and 0xB xor 2) == 0 && contentComposer.s()) {
                contentComposer.B()
            } else {
                contentComposer.e(-1113031299)
                val baseModifier = r0.f_2.r
                val columnPolicy: z_2 = k.a(t.c_2.a.h(), r0.a_2.a.k(), contentComposer, 0)
                contentComposer.e(1376089335)
                val columnDensity: a2.d = contentComposer.C(androidx.compose.ui.platform.d0.e())
                val columnDirection: p_2 = contentComposer.C(androidx.compose.ui.platform.d0.i())
                val nodeCompanion = i1.a_2.l
                val columnFactory: Function0<i1.a_2> = nodeCompanion.a()
                val columnContent: Function3<g1_2<i1.a_2>, i, Int, Unit> = u_2.a(baseModifier)
                if (contentComposer.u() !is f0.e) {
                    h.c()
                }
                contentComposer.r()
                if (contentComposer.m()) {
                    contentComposer.v(columnFactory)
                } else {
                    contentComposer.G()
                }
                contentComposer.t()
                val columnUpdater: i = v1_2.a(contentComposer)
                v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                v1_2.c(columnUpdater, columnDirection, nodeCompanion.c())
                contentComposer.h()
                columnContent.invoke(g1_2.a(g1_2.b(contentComposer)), contentComposer, 0)
                contentComposer.e(2058660585)
                contentComposer.e(276693241)
                val columnScope = m_2.a
                // Rows follow the list order, and an empty list leaves the column with no rows.
                // Duplicate labels each get their own row, and every "total" entry is shown as a
                // total.
                for (amount in details.amounts) {
                    // With changed 0, the label and price fields are clear, so each row tests both
                    // values itself. Default 1 sets only bit 1, which replaces the null modifier
                    // with r0.f_2.r.
                    AmountRow(null, amount.label, amount.amount, contentComposer, 0, 1)
                }
                contentComposer.L()
                contentComposer.L()
                contentComposer.M()
                contentComposer.L()
                contentComposer.L()
            }
        }
    }) as Function2<i, Int, Unit>
    z.o_2.b(cardModifier, null, j1_2.a.a(restartComposer, 8).c(), 0L, border, elevation, cardContent, restartComposer, 1769478, 10)
    val scope: e1_2? = restartComposer.x()
    if (scope != null) {
        scope.a(
            object :
                Function2<i, Int, Unit> {
                override fun invoke(nextComposer: i, nextChanged: Int) {
                    PaymentDetailsCard(currentModifier, details, nextComposer, changed or 1, default)
                }
            },
        )
    }
}

/**
 * Formats price as currency for the Locale that LocaleManager.getLocale returns. new
 * BigDecimal(double) keeps the double's exact binary value, so 12.345, which is stored slightly
 * below 12.345, comes out as 12.34 for a currency with two fraction digits under NumberFormat's
 * default HALF_EVEN rounding. A NaN or infinite price makes the BigDecimal constructor throw
 * NumberFormatException.
 */
fun formatPrice(price: Double, composer: i, changed: Int): String {
    composer.e(-1586785442)
    val locale = LocaleManager.getLocale(composer.C(androidx.compose.ui.platform.q_2.g()))
    val formatted = NumberFormat.getCurrencyInstance(locale).format(BigDecimal(price))
    composer.L()
    return formatted
}
