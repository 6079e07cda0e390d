/*
 * Keeps five composable lambdas on one object, each made once by passing a fixed integer key,
 * false and an anonymous Function2 or Function3 to m0.c_2.c, then casting the result back to that
 * type. Only amountRowContent uses another of them: it hands summaryContent to d2_2.b, and the
 * rest stand alone. Every lambda except summaryContent tests a mask of its changed argument. When
 * the mask matches and composer.s() is true, it calls composer.B() instead of drawing.
 */
package app.payment.ui

import f0.i

import t.l0_2

import z.a2_2
import z.e2_2

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

import a2.r_2

import z.j1_2
import z.z2_2

import z.d2_2
import z.f2_2

import unnamed.`d$d`
import unnamed.`b$b`

import z.e1_2

object PaymentComposables {

    /**
     * Has no mask test, so each call forwards data to f2_2.d with r0.f_2.r and fixed literals.
     */
    val summaryContent: Function3<a2_2, i, Int, Unit> =
        m0.c_2.c(-985530929, false, object :
            Function3<a2_2, i, Int, Unit> {
            override fun invoke(data: a2_2, composer: i, changed: Int) {
                f2_2.d(data, r0.f_2.r, false, null, 0L, 0L, 0L, 0.0f, composer, 56, 252)
            }
        }) as Function3<a2_2, i, Int, Unit>

    val amountRowContent: Function3<e2_2, i, Int, Unit> =
        m0.c_2.c(-985531090, false, object :
            Function3<e2_2, i, Int, Unit> {
            override fun invoke(hostState: e2_2, composer: i, changed: Int) {
                var dirty = changed
                // The lambda tests hostState with O only when all bits under 14 (0b1110) are
                // clear, adding 4 for true or 2 for false; bits a caller already set are kept.
                if ((dirty and 14) == 0) {
                    dirty = dirty or if (composer.O(hostState)) 4 else 2
                }
                // Infix calls group left to right, so this is (dirty and 91) xor 18, which is zero
                // only when the bits under 91 equal 18. For example, dirty 146 masks to 18 and may
                // skip, while dirty 20 masks to 16 and draws.
                if ((dirty and 91 xor 18) == 0 && composer.s()) {
                    composer.B()
                } else {
                    // Only the hostState bits (dirty and 0x0E) are passed on together with
                    // summaryContent.
                    d2_2.b(
                        hostState,
                        null,
                        this@PaymentComposables.summaryContent,
                        composer,
                        dirty and 0x0E,
                        2
                    )
                }
            }
        }) as Function3<e2_2, i, Int, Unit>

    val payButtonContent: Function3<l0_2, i, Int, Unit> =
        m0.c_2.c(-985534831, false, object :
            Function3<l0_2, i, Int, Unit> {
            override fun invoke(rowScope: l0_2, composer: i, changed: Int) {
                // This is zero only when changed under mask 81 is exactly 16, so changed 16 may
                // skip while 17 masks to 17 and draws.
                if ((changed and 81 xor 16) == 0 && composer.s()) {
                    composer.B()
                } else {
                    val style = j1_2.a.c(composer, 8).c()
                    z2_2.c(
                        "إدفع الآن",
                        null,
                        0L,
                        r_2.d(16),
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        null,
                        style,
                        composer,
                        3078,
                        64,
                        32758
                    )
                }
            }
        }) as Function3<l0_2, i, Int, Unit>

    val titleContent: Function2<i, Int, Unit> =
        m0.c_2.c(-985541999, false, object :
            Function2<i, Int, Unit> {
            override fun invoke(composer: i, changed: Int) {
                // This is zero only when changed under mask 11 is exactly 2, so 6 masks to 2 and
                // may skip while 3 masks to 3 and draws.
                if ((changed and 11 xor 2) == 0 && composer.s()) {
                    composer.B()
                } else {
                    e1_2.a(
                        `d$d`.a(`b$b`.a_2.a),
                        null,
                        null,
                        w0.a0.b.h(),
                        composer,
                        48,
                        4
                    )
                }
            }
        }) as Function2<i, Int, Unit>

    val payFawryContent: Function2<i, Int, Unit> =
        m0.c_2.c(-985541609, false, object :
            Function2<i, Int, Unit> {
            override fun invoke(composer: i, changed: Int) {
                if ((changed and 11 xor 2) == 0 && composer.s()) {
                    composer.B()
                } else {
                    // The empty lambda means that whatever PaymentHeader invokes through its
                    // second argument does nothing here.
                    PaymentHeader("دفع الفاتورة", {}, composer, 6)
                }
            }
        }) as Function2<i, Int, Unit>
}
