/*
 * Draws a row of selectable tabs and a padded container row, both styled with TabBarBackground and
 * tabShape, and maps tab positions to TabType constants. TabRow gets the selected position from
 * indexOfTab and, for each of the first three titles, builds a tab item and an inner MapSurface
 * that both call onTabSelected with the TabType at that title's position. TabSurface places
 * children in a single row under a weighted modifier. Each function ends by handing x()'s result,
 * when non-null, a lambda that calls the same function again with changed's lowest bit set.
 */
package app.history

import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.core.os.ConfigurationCompat
import app.map.MapSurface
import app.theme.TabBarBackground
import f0.g1_2
import f0.i
import f0.v1_2
import h1.u_2
import q.w_2
import t.d0
import t.k0
import t.l0_2
import t.m0_2
import t.n0_2
import w0.a0
import z.j1_2
import z.j2_2
import z.n2_2
import z.q2_2
import z.z2_2

/**
 * Built once when the file is loaded; every tab title receives this same instance through
 * tabPadding.
 */
private val TabPadding: Modifier = d0.i(Modifier, a2.g.k(4f), a2.g.k(8f))

val tabPadding: Modifier
    get() = TabPadding

fun TabRow(
    modifier: Modifier?,
    titles: List<String>,
    tabSelected: TabType,
    onTabSelected: (TabType) -> Unit,
    composer: i?,
    changed: Int,
    defaults: Int
) {
    // composer must be non-null or the !! throws NullPointerException; later calls use the value p
    // returns.
    val current = composer!!.p(2129509010)
    // Bit 1 of defaults selects a plain Modifier and ignores the passed one, e.g. defaults = 1
    // with a padded modifier still yields Modifier.
    val resolvedModifier = if (defaults and 1 != 0) Modifier else modifier
    w_2.f(0, current, 0, 1)
    val selectedIndex = indexOfTab(tabSelected)
    val rowModifier = n0_2.h(resolvedModifier, 0f, a2.g.k(12f), 1, null)
    val containerColor = TabBarBackground
    val contentColor = j1_2.a.a(current, 8).i()
    val content = TabContent.content
    val indicator = content.indicator()
    val divider = content.divider()

    q2_2.a(
        selectedIndex,
        rowModifier,
        containerColor,
        contentColor,
        indicator,
        divider,
        m0.c_2.b(current, -819892543, true) { tabsComposer: i, tabsChanged: Int ->
            if ((tabsChanged and 0xb xor 2) == 0 && tabsComposer.s()) {
                tabsComposer.B()
            } else {
                // only the first three titles get a tab
                titles.subList(0, 3).forEachIndexed { index, title ->
                    val isSelected = index == indexOfTab(tabSelected)
                    val itemColor = j1_2.a.a(tabsComposer, 8).i()

                    tabsComposer.e(-3686552)
                    // A new click lambda is built and stored with H only when either O check is
                    // true or f() returns i.a.a(); otherwise the lambda from f() is reused. The
                    // surface below repeats this pattern.
                    val invalid = tabsComposer.O(onTabSelected) or tabsComposer.O(index)
                    var onClick = tabsComposer.f()
                    if (invalid || onClick == i.a.a()) {
                        // The title's position doubles as the TabType position, so titles must
                        // follow TabType's declaration order; a position past the last constant
                        // makes values()[index] throw ArrayIndexOutOfBoundsException.
                        onClick = { onTabSelected(TabType.values()[index]) }
                        tabsComposer.H(onClick)
                    }
                    tabsComposer.L()

                    n2_2.a(
                        isSelected,
                        onClick as () -> Unit,
                        null,
                        false,
                        null,
                        itemColor,
                        0L,
                        m0.c_2.b(tabsComposer, -819892435, true) { _: t.l_2, tabComposer: i, tabChanged: Int ->
                            if ((tabChanged and 0x51 xor 0x10) == 0 && tabComposer.s()) {
                                tabComposer.B()
                            } else {
                                val tabModifier = d0.h(Modifier, a2.g.k(3f))
                                // Only the selected tab gets elevation 8 instead of 0 and the
                                // a0.b.h() colour instead of a0.b.f().
                                val elevation = a2.g.k(if (isSelected) 8f else 0f)
                                val bgColor = if (isSelected) a0.b.h() else a0.b.f()
                                val shape = tabShape

                                tabComposer.e(-3686552)
                                val invalid2 = tabComposer.O(onTabSelected) or tabComposer.O(index)
                                var onClick2 = tabComposer.f()
                                if (invalid2 || onClick2 == i.a.a()) {
                                    onClick2 = { onTabSelected(TabType.values()[index]) }
                                    tabComposer.H(onClick2)
                                }
                                tabComposer.L()

                                MapSurface(
                                    tabModifier, null, shape, bgColor, 0L,
                                    elevation, onClick2 as () -> Unit,
                                    m0.c_2.b(tabComposer, -819892816, true) { textComposer: i, textChanged: Int ->
                                        if ((textChanged and 0xb xor 2) == 0 && textComposer.s()) {
                                            textComposer.B()
                                        } else {
                                            val textAlign = x1.d.b.a()
                                            val padding = tabPadding
                                            val fontWeight = s1.l_2.b.h()
                                            val style = j1_2.a.c(textComposer, 8).b()
                                            // Uppercasing follows the first configured locale's
                                            // case rules, e.g. a Turkish locale maps i to a dotted
                                            // capital I.
                                            val locale = ConfigurationCompat.getLocales(textComposer.C(LocalConfiguration)).get(0)
                                            z2_2.c(
                                                title.uppercase(locale),
                                                padding,
                                                0L, 0L, null,
                                                fontWeight,
                                                null, 0L, null,
                                                x1.d.g(textAlign),
                                                0L,
                                                0, false, 0, null,
                                                style,
                                                textComposer, 1073741872,
                                                64, 32220
                                            )
                                        }
                                    } as (i, Int) -> Unit,
                                    tabComposer,
                                    12583350,
                                    16
                                )
                            }
                        } as (t.l_2, i, Int) -> Unit,
                        tabsComposer,
                        12582912,
                        92
                    )
                }
            }
        } as (i, Int) -> Unit,
        current,
        1572864,
        0
    )
    // re-runs this function when its scope is invalidated
    val updateScope = current.x()
    // With a null scope nothing is registered. The restart passes resolvedModifier and the
    // unchanged defaults, so bit 1 still resolves it to Modifier.
    if (updateScope != null) {
        updateScope.a { restartComposer: i, _: Int ->
            TabRow(
                resolvedModifier, titles, tabSelected, onTabSelected, restartComposer, changed or 1, defaults
            )
        }
    }
}

fun TabSurface(
    modifier: Modifier?,
    children: (Modifier, i, Int) -> Unit,
    composer: i?,
    changed: Int,
    defaults: Int
) {
    // changed2 collects per-argument bits, the modifier in the 0xE slot and children in 0x70; e.g.
    // changed = 0, O true for modifier and false for children gives 4 or 16 = 20.
    var changed2 = changed

    val current = composer!!.p(-1310161791)
    val modifierDefaulted = defaults and 1 != 0
    var modifier2 = modifier
    if (modifierDefaulted) {
        changed2 = changed or 6
    } else if (changed and 0xE == 0) {
        changed2 = (if (current.O(modifier)) 4 else 2) or changed
    }
    if (defaults and 2 != 0) {
        changed2 = changed2 or 0x30
    } else if (changed and 0x70 == 0) {
        changed2 = changed2 or (if (current.O(children)) 32 else 16)
    }
    // E.g. changed2 = 0x12 masks to 0x12, xor 0x12 gives 0, so if s() is also true the body is
    // replaced by B().
    if ((changed2 and 0x5B xor 0x12) == 0 && current.s()) {
        current.B()
    } else {
        if (modifierDefaulted) {
            modifier2 = Modifier
        }
        // j2_2.b receives m2, built from a fresh Modifier; the caller's modifier2 reaches only the
        // inner row through u_2.a.
        val m = q.b_2.b(Modifier, j1_2.a.a(current, 8).n(), null, 2, null)
        val m2 = d0.l(m, a2.g.k(8f), 0f, a2.g.k(8f), 0f, 10, null)
        val containerColor = TabBarBackground
        // Local copies freeze the current values of the vars modifier2 and changed2 before the
        // lambda captures them.
        val rowModifier = modifier2
        val rowChanged = changed2

        j2_2.b(
            m2, tabShape, containerColor, 0L, null, 0f,
            m0.c_2.b(current, -819895352, true) { i3: i, changed3: Int ->
                if ((changed3 and 0xB xor 2) == 0 && i3.s()) {
                    i3.B()
                } else {
                    val i11 = rowChanged and 0xE
                    i3.e(-1989997546)
                    val arrangement = t.c_2.a.g()
                    val alignments = r0.a_2.a
                    val alignment = alignments.l()
                    // i11 is at most 0xE, so shifted is 0 or 1 and both masks clear it: e.g. i11 =
                    // 0xE gives shifted = 1, and 1 and 0x70 = 1 and 0xE = 0, so k0.b gets 0.
                    val shifted = i11 shr 3
                    val policy = k0.b(arrangement, alignment, i3, (shifted and 0x70) or (shifted and 0xE))
                    i3.e(1376089335)
                    val density = i3.C(androidx.compose.ui.platform.d0.e())
                    val layoutDirection = i3.C(androidx.compose.ui.platform.d0.i())
                    val nodeCompanion = i1.a_2.l
                    val factory = nodeCompanion.a()
                    val materialize = u_2.a(rowModifier)
                    // i11 shl 3 masked by 0x70 is at most 0x70, and shl 9 gives at most 0xE000,
                    // outside 0x1C00, so i12 is 0; e.g. i11 = 6 gives 0x30, 0x6000, then 0.
                    val i12 = (((i11 shl 3) and 0x70) shl 9) and 0x1C00
                    if (i3.u() !is f0.e<*>) {
                        f0.h.c()
                    }
                    i3.r()
                    if (i3.m()) {
                        i3.v(factory)
                    } else {
                        i3.G()
                    }
                    i3.t()
                    val i13 = v1_2.a(i3)
                    v1_2.c(i13, policy, nodeCompanion.d())
                    v1_2.c(i13, density, nodeCompanion.b())
                    v1_2.c(i13, layoutDirection, nodeCompanion.c())
                    i3.h()
                    materialize.invoke(g1_2.a(g1_2.b(i3)), i3, (i12 shr 3) and 0x70)
                    i3.e(2058660585)
                    i3.e(-326682743)
                    if (((((i12 shr 9) and 0xE) and 0xB) xor 2) == 0 && i3.s()) {
                        i3.B()
                    } else {
                        val rowScope = m0_2.a
                        // i11 shr 6 is 0 for any i11 up to 0xE, so i14 is 6, and because 6 and 0xE
                        // is non-zero scopeChanged stays 6.
                        val i14 = ((i11 shr 6) and 0x70) or 6
                        val scopeChanged = if (i14 and 0xE == 0) i14 or (if (i3.O(rowScope)) 4 else 2) else i14
                        if ((scopeChanged and 0x5B xor 0x12) == 0 && i3.s()) {
                            i3.B()
                        } else {
                            val weighted = l0_2.a_2.a(rowScope, Modifier, 1.0f, false, 2, null)
                            // children get the row scope's modifier built on weight 1.0f and only
                            // the 0x70 slot of the outer bits, e.g. 32 when the children check set
                            // it.
                            children.invoke(rowScope.a(weighted, alignments.i()), i3, rowChanged and 0x70)
                        }
                    }
                    // These four L calls match in number the four e calls made earlier in this
                    // lambda, with M between them.
                    i3.L()
                    i3.L()
                    i3.M()
                    i3.L()
                    i3.L()
                }
            } as (i, Int) -> Unit,
            current,
            1572912,
            56
        )
    }
    // re-runs this function when its scope is invalidated
    val updateScope = current.x()
    if (updateScope != null) {
        // modifier2 is already Modifier when bit 1 of defaults was set, so the restarted call
        // receives the resolved value.
        val restartModifier = modifier2
        updateScope.a { restartComposer: i, _: Int ->
            TabSurface(
                restartModifier, children, restartComposer, changed or 1, defaults
            )
        }
    }
}

/**
 * Returns tabSelected's declaration position among TabType constants, e.g. 0 for the first; a
 * non-null TabType is always present, so indexOf never yields -1 here.
 */
fun indexOfTab(tabSelected: TabType): Int {
    val values = TabType.values()
    return values.indexOf(tabSelected)
}
