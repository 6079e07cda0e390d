/*
 * Defines six cached composable lambdas, each created through m0.c_2.c with its own integer key
 * and taking the composer and a changed-flags integer. Two text lambdas resolve a string from
 * AuthIdResourcesQuad and pass it to z2_2.c along with a value from j1_2.a.c(composer, 8). Each
 * text lambda has a container lambda that hands it to f0.r_2.a together with a one-element array
 * built from b0.a() and a0.a.d. Two icon lambdas pair a vector from d with a string from
 * AuthIdResourcesQuad and pass both to e1_2.a. Every lambda runs the same skip check before its
 * body.
 */
package app.login

import com.alsavel.auth.AuthIdResourcesQuad
import unnamed.b
import unnamed.d
import z.a0
import z.b0
import z.e1_2
import z.j1_2
import z.z2_2

// Cached composable lambdas; each one skips its body when the composer reports unchanged inputs.
internal object AuthContent {
    val titleText =
        m0.c_2.c(
            -985532867,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                // Taken only when changed masked with 0xb equals exactly 2 and composer.s() is
                // true. For example, changed 2 gives 2 xor 2 = 0, while 3 leaves 1 and falls
                // through to the else branch.
                composer.B()
            } else {
                val text = l1.e.b(AuthIdResourcesQuad.messageId, composer, 0)
                // Unlike the button labels, null goes in the modifier position here, and the
                // trailing integer arguments are 0, 64, 32766 rather than 48, 64, 65532.
                z2_2.c(
                    text,
                    null,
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
                    j1_2.a.c(composer, 8).b(),
                    composer,
                    0,
                    64,
                    32766,
                )
            }
        } as (f0.i, Int) -> Unit

    val titleContainer =
        m0.c_2.c(
            -985532828,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                composer.B()
            } else {
                // titleText is not invoked here; it is handed to f0.r_2.a as an argument beside
                // the array, and captionContainer repeats this pattern for captionText.
                f0.r_2.a(
                    arrayOf(b0.a().c(a0.a.d(composer, 8))),
                    titleText,
                    composer,
                    8,
                )
            }
        } as (f0.i, Int) -> Unit

    val leadingIcon =
        m0.c_2.c(
            -985538105,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                composer.B()
            } else {
                // The leading and trailing icons differ only in the d member used for the vector
                // (h versus i) and in the description resource.
                val vector = d.h.a(b.b.a_2.a)
                val description = l1.e.b(AuthIdResourcesQuad.titleId, composer, 0)
                e1_2.a(
                    vector,
                    description,
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
            }
        } as (f0.i, Int) -> Unit

    val trailingIcon =
        m0.c_2.c(
            -985538310,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                composer.B()
            } else {
                val vector = d.i.a(b.b.a_2.a)
                val description = l1.e.b(AuthIdResourcesQuad.hintId, composer, 0)
                e1_2.a(
                    vector,
                    description,
                    null,
                    0L,
                    composer,
                    0,
                    12,
                )
            }
        } as (f0.i, Int) -> Unit

    val captionText =
        m0.c_2.c(
            -985536637,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                composer.B()
            } else {
                // This has the same shape as titleText, but resolves buttonId instead of
                // messageId.
                val text = l1.e.b(AuthIdResourcesQuad.buttonId, composer, 0)
                z2_2.c(
                    text,
                    null,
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
                    j1_2.a.c(composer, 8).b(),
                    composer,
                    0,
                    64,
                    32766,
                )
            }
        } as (f0.i, Int) -> Unit

    val captionContainer =
        m0.c_2.c(
            -985536726,
            false,
        ) { composer: f0.i, changed: Int ->
            if (((changed and 0xb) xor 2) == 0 && composer.s()) {
                composer.B()
            } else {
                f0.r_2.a(
                    arrayOf(b0.a().c(a0.a.d(composer, 8))),
                    captionText,
                    composer,
                    8,
                )
            }
        } as (f0.i, Int) -> Unit
}
