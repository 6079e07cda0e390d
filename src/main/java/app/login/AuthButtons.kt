/*
 * Builds three cached composable lambdas, one per button label. Each is created through m0.c_2.c
 * with its own integer key and cast to a three-argument function whose first argument is ignored.
 * Each lambda first tests the changed flags together with composer.s(); on a match it calls
 * composer.B() and nothing else. Otherwise it resolves a label from ButtonLabels through l1.e.b
 * and passes it, with a modifier and the composer, to z2_2.c.
 */
package app.login

import network.config.ButtonLabels
import t.d0
import t.l0_2
import z.z2_2

// Cached composable button contents; each one skips its body when the composer reports unchanged inputs.
internal object AuthButtons {
    val primaryButton =
        m0.c_2.c(
            -985535930,
            false,
        ) { _: l0_2, composer: f0.i, changed: Int ->
            if (((changed and 0x51) xor 0x10) == 0 && composer.s()) {
                // Taken only when changed masked with 0x51 equals exactly 0x10 and composer.s()
                // returns true. For example, changed 0x10 gives 0x10 xor 0x10 = 0, while 0x11
                // leaves 0x01 and falls to the else branch.
                composer.B()
            } else {
                // Unlike the two text buttons, this modifier comes from d0.h with a2.g.k(8) rather
                // than from d0.j.
                val modifier = d0.h(r0.f_2.r, a2.g.k(8))
                z2_2.c(
                    l1.e.b(ButtonLabels.primaryLabel, composer, 0),
                    modifier,
                    0L,
                    0L,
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
                    null,
                    composer,
                    48,
                    64,
                    65532,
                )
            }
        } as (l0_2, f0.i, Int) -> Unit

    val textButton =
        m0.c_2.c(
            -985535106,
            false,
        ) { _: l0_2, composer: f0.i, changed: Int ->
            if (((changed and 0x51) xor 0x10) == 0 && composer.s()) {
                composer.B()
            } else {
                val modifier = d0.j(r0.f_2.r, 0.0f, a2.g.k(4), 1, null)
                z2_2.c(
                    l1.e.b(ButtonLabels.firstTextButtonLabel, composer, 0),
                    modifier,
                    0L,
                    0L,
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
                    null,
                    composer,
                    48,
                    64,
                    65532,
                )
            }
        } as (l0_2, f0.i, Int) -> Unit

    val secondaryTextButton =
        m0.c_2.c(
            -985535480,
            false,
        ) { _: l0_2, composer: f0.i, changed: Int ->
            if (((changed and 0x51) xor 0x10) == 0 && composer.s()) {
                composer.B()
            } else {
                // This is the same modifier as textButton uses, so the two text buttons differ
                // only in their label resource.
                val modifier = d0.j(r0.f_2.r, 0.0f, a2.g.k(4), 1, null)
                z2_2.c(
                    l1.e.b(ButtonLabels.secondTextButtonLabel, composer, 0),
                    modifier,
                    0L,
                    0L,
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
                    null,
                    composer,
                    48,
                    64,
                    65532,
                )
            }
        } as (l0_2, f0.i, Int) -> Unit
}
