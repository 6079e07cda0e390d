/*
 * Builds the pieces of the order-history screen: a top section with a title bar, optional tabs and
 * a stopped-service notice, a paged order list, one expandable card per order, and footer rows for
 * the loading, empty and error states. OrderList walks the paged items, finds each order's service
 * label in services, and hands each non-null item to OrderDetailsPlaceholder. That card calls
 * OrderHeader for its top row and sends click events back through onOrderClick. Every function
 * takes a parent composer and an integer changed, which holds a 3-bit slot per parameter starting
 * at bit 1; most also take a defaults mask with one bit per parameter in declaration order. Each
 * function ends by handing composer.x(), when it is non-null, a lambda that calls the same
 * function again with the resolved arguments and changed or 1.
 */
@file:JvmName("HistoryScreenKt2")

package com.alsavel.ncedc.ui.history

import com.alsavel.eehc.R
import com.alsavel.model.Service
import com.alsavel.model.uiModel.UIOrderItem
import f0.g1_2
import f0.n1_2
import f0.o0_2
import f0.v1_2
import h1.u_2
import o1.a0
import p.b0
import p.b1_2
import p.c0
import p.d1_2
import p.y0_2
import p.z0_2
import s1.l_2
import t.d0
import t.k0
import t.l0_2
import t.m0_2
import t.n0_2
import t.q0_2
import u.w_2
import unnamed.`b$b`
import unnamed.`f$i`
import z.j1_2
import z.q1_2
import z.z2_2

/**
 * Row with an error message and a retry button.
 *
 * @param message The error text.
 * @param modifier Modifier for the row.
 * @param onClickRetry Called when retry is clicked.
 */
fun ErrorItem(
    message: String,
    modifier: r0.f_2?,
    onClickRetry: () -> Unit,
    parentComposer: f0.i,
    changed: Int,
    defaults: Int
) {
    // dirty starts as the caller's mask and gains one 3-bit slot per parameter: message in 0xe,
    // modifier in 0x70 and onClickRetry in 0x380. A slot the caller already filled with a non-zero
    // value is left as it is.
    var dirty = changed
    val composer = parentComposer.p(-896165101)
    // A defaulted message gets slot value 6. A slot the caller left at zero gets 4 when composer.O
    // returns true for the argument, and 2 when it returns false.
    if ((defaults and 1) != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.O(message)) 4 else 2) or changed
    }
    // Kept in its own val so that the branch below can swap in r0.f_2.r only after the skip test
    // has run.
    val modifierDefault = defaults and 2
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.O(modifier)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.O(onClickRetry)) 256 else 128)
    }
    // Skip when no input changed
    if (((dirty and 0x2db) xor 0x92) == 0 && composer.s()) {
        composer.B()
    } else {
        // On the skip path currentModifier keeps the passed value, which may be null. The
        // re-invocation below then resolves the default again, because defaults travels with it
        // unchanged.
        if (modifierDefault != 0) {
            currentModifier = r0.f_2.r
        }
        val paddedModifier = d0.h(currentModifier, a2.g.k(16f))
        val horizontalArrangement = t.c_2.a.e()
        val verticalAlignment = r0.a_2.a.i()
        composer.e(-1989997546)
        // The same sequence recurs in every row and column block of this file: build a policy from
        // an arrangement and an alignment, read density and direction through composer.C, create
        // or reuse a node, and then invoke the content built from the block's modifier.
        val rowPolicy = k0.b(horizontalArrangement, verticalAlignment, composer, 0)
        composer.e(1376089335)
        val rowDensity: a2.d = composer.C(androidx.compose.ui.platform.d0.e())
        val rowDirection: a2.p_2 = composer.C(androidx.compose.ui.platform.d0.i())
        val nodeCompanion = i1.a_2.l
        val rowFactory = nodeCompanion.a()
        val rowContent = u_2.a(paddedModifier)
        if (composer.u() !is f0.e) {
            f0.h.c()
        }
        composer.r()
        // composer.m() chooses between passing rowFactory to composer.v and calling composer.G().
        // Either way, the three v1_2.c calls that follow push the policy, density and direction in
        // that order, which is the same order used in every layout block here.
        if (composer.m()) {
            composer.v(rowFactory)
        } else {
            composer.G()
        }
        composer.t()
        val rowUpdater = v1_2.a(composer)
        v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
        v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
        v1_2.c(rowUpdater, rowDirection, nodeCompanion.c())
        composer.h()
        // rowContent is built from paddedModifier and is invoked before the children. The message
        // text and the retry button come after it, between the e(2058660585) call and the closing
        // calls.
        rowContent.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(-326682743)
        val textModifier = l0_2.a_2.a(m0_2.a, r0.f_2.r, 1.0f, false, 2, null)
        val textStyle = j1_2.a.c(composer, 8).f()
        // Only the message slot (dirty and 0xe) is forwarded, so the text call receives the same
        // 2, 4 or 6 value that was computed for message above.
        z2_2.c(message, textModifier, w0.a0.b.e(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, null, textStyle, composer, dirty and 0xe,
            3136, 24568)
        // (dirty shr 6) and 0xe moves the onClickRetry slot from bits 7-9 down to bits 1-3, which
        // is the slot of z.n_2.c's first parameter. For example, 0x100 becomes 0x4.
        z.n_2.c(onClickRetry, null, false, null, null, null, null, null, null, HistoryScreenComposables.retryButtonContent, composer,
            (dirty shr 6) and 0xe, 510)
        // These closing calls mirror, innermost first, the opening calls of this block. Keep their
        // count and order in step with those calls when adding or removing a child.
        composer.L()
        composer.L()
        composer.M()
        composer.L()
        composer.L()
    }
    // A snapshot of currentModifier for the lambda below. It holds the resolved modifier, or the
    // passed one on the skip path.
    val finalModifier = currentModifier
    // Re-invocation passes changed or 1. Because 0x2db includes bit 0, the skip test above then
    // fails, while defaults is passed back unchanged.
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        ErrorItem(message, finalModifier, onClickRetry, nextComposer, changed or 1, defaults)
    }
}

/**
 * Centered progress indicator shown while the list loads.
 */
fun LoadingItem(parentComposer: f0.i, changed: Int) {
    // LoadingItem has no parameters other than the composer and the mask, so the body depends only
    // on changed and composer.s().
    val composer = parentComposer.p(1092846919)
    // The skip branch needs the whole mask to be zero. The re-invocation below sets bit 0, so a
    // re-invoked call always takes the drawing branch.
    if (changed == 0 && composer.s()) {
        composer.B()
    } else {
        // The modifier chain is built inside out: n0_2.n wraps r0.f_2.r, d0.h wraps that with 16f,
        // and n0_2.G with r0.a_2.a.g() wraps the result. Each call receives the result of the one
        // inside it.
        q1_2.a(n0_2.G(d0.h(n0_2.n(r0.f_2.r, 0.0f, 1, null), a2.g.k(16f)), r0.a_2.a.g(), false, 2, null), 0L, 0.0f,
            composer, 0, 6)
    }
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        LoadingItem(nextComposer, changed or 1)
    }
}

/**
 * Header of an order card: the order number, with the service name when [expanded] is set.
 *
 * @param modifier Modifier for the order number texts.
 * @param order The order data.
 * @param expanded Whether to show the detailed header.
 * @param serviceName The service name.
 */
fun OrderHeader(
    modifier: r0.f_2,
    order: Map<String, Any?>,
    expanded: Boolean,
    serviceName: String,
    parentComposer: f0.i,
    changed: Int
) {
    // changed is never tested in this function and no dirty mask is built. Its only use is in the
    // re-invocation, so every call runs one of the two layouts below.
    val composer = parentComposer.p(1386642104)
    // expanded picks one of two layouts. The first is a column with the service line above a row
    // holding the order-number label and the ID. The second is a single text line that joins the
    // label and the ID.
    if (expanded) {
        composer.e(1386642256)
        composer.e(-1113031299)
        val companionModifier = r0.f_2.r
        val arrangement = t.c_2.a
        val columnArrangement = arrangement.h()
        val alignment = r0.a_2.a
        // The outer column uses arrangement.h() and alignment.k(). The inner row below reuses the
        // same arrangement and alignment objects but calls g() and i() on them.
        val columnPolicy = t.k.a(columnArrangement, alignment.k(), composer, 0)
        composer.e(1376089335)
        val columnDensity: a2.d = composer.C(androidx.compose.ui.platform.d0.e())
        val columnDirection: a2.p_2 = composer.C(androidx.compose.ui.platform.d0.i())
        val nodeCompanion = i1.a_2.l
        val columnFactory = nodeCompanion.a()
        val columnContent = u_2.a(companionModifier)
        if (composer.u() !is f0.e) {
            f0.h.c()
        }
        composer.r()
        if (composer.m()) {
            composer.v(columnFactory)
        } else {
            composer.G()
        }
        composer.t()
        val columnUpdater = v1_2.a(composer)
        v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
        v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
        v1_2.c(columnUpdater, columnDirection, nodeCompanion.c())
        composer.h()
        columnContent.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(276693241)
        // Joins the service_name resource text, ": " and serviceName. An empty serviceName still
        // leaves the ": " suffix in place.
        val serviceLabel = l1.e.b(R.string.service_name, composer, 0) + ": " + serviceName
        val theme = j1_2.a
        // Built exactly like style in the collapsed branch, from theme.c(...).f() with
        // theme.a(...).j() as the second argument. Editing one recipe without the other makes the
        // first line of the two layouts look different.
        val serviceStyle = a0.c(theme.c(composer, 8).f(), theme.a(composer, 8).j(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
            null, null, null, null, 0L, null, 262142, null)
        z2_2.c(serviceLabel, d0.j(companionModifier, 0.0f, a2.g.k(8f), 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0,
            null, serviceStyle, composer, 48, 64, 32764)
        val rowAlignment = alignment.i()
        val rowModifier = n0_2.G(companionModifier, null, false, 3, null)
        composer.e(-1989997546)
        val rowPolicy = k0.b(arrangement.g(), rowAlignment, composer, 0)
        composer.e(1376089335)
        val rowDensity: a2.d = composer.C(androidx.compose.ui.platform.d0.e())
        val rowDirection: a2.p_2 = composer.C(androidx.compose.ui.platform.d0.i())
        val rowFactory = nodeCompanion.a()
        val rowContent = u_2.a(rowModifier)
        if (composer.u() !is f0.e) {
            f0.h.c()
        }
        composer.r()
        if (composer.m()) {
            composer.v(rowFactory)
        } else {
            composer.G()
        }
        composer.t()
        val rowUpdater = v1_2.a(composer)
        v1_2.c(rowUpdater, rowPolicy, nodeCompanion.d())
        v1_2.c(rowUpdater, rowDensity, nodeCompanion.b())
        v1_2.c(rowUpdater, rowDirection, nodeCompanion.c())
        composer.h()
        rowContent.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(-326682743)
        // The caller's modifier is applied only to the order-number label and the ID text, each
        // wrapped by n0_2.G. The column, the service line and the row all use companionModifier.
        val labelModifier = n0_2.G(modifier, null, false, 3, null)
        z2_2.c(l1.e.b(R.string.OrderNum, composer, 0), labelModifier, 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, false, 0, null,
            a0.c(theme.c(composer, 8).a(), 0L, 0L, l_2.b.b(), null, null, null, null, 0L, null, null, null, 0L, null,
                null, null, null, 0L, null, 262139, null), composer, 0, 64, 32764)
        val idModifier = n0_2.G(modifier, null, false, 3, null)
        // The expanded layout shows the value through string concatenation. A missing ID gives
        // " " and a Double 42.0 gives " 42", matching the collapsed layout.
        val orderId = order["ID"].let { if (it is Double) it.toInt() else it }
        z2_2.c(" " + (orderId ?: ""), idModifier, 0L, 0L, null, null, null, 0L, null, null,
            0L, 0, true, 2, null, theme.c(composer, 8).a(), composer, 0, 3520, 20476)
        // This run of closing calls ends the inner row, then the outer column, and then the group
        // begun with e(1386642256). The collapsed branch ends its own e(1386643391) group with the
        // single L() below.
        composer.L()
        composer.L()
        composer.M()
        composer.L()
        composer.L()
        composer.L()
        composer.L()
        composer.M()
        composer.L()
        composer.L()
        composer.L()
    } else {
        composer.e(1386643391)
        // The label and the number are separated by a single space char, so an ID of 42.0 reads as
        // the OrderNum text followed by " 42".
        val builder = StringBuilder().append(l1.e.b(R.string.OrderNum, composer, 0)).append(' ')
        val numericId = order["ID"] as? Double
        // as? Double turns a missing key, a null or any non-Double value into null, and
        // StringBuilder.append then writes the four characters null for that Int?. A value such as
        // 42.7 is truncated to 42 by toInt().
        val text = builder.append(numericId?.toInt()).toString()
        val theme = j1_2.a
        val style = a0.c(theme.c(composer, 8).f(), theme.a(composer, 8).j(), 0L, null, null, null, null, null, 0L, null, null, null, 0L,
            null, null, null, null, 0L, null, 262142, null)
        z2_2.c(text, d0.j(r0.f_2.r, 0.0f, a2.g.k(8f), 1, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
            0, null, style, composer, 48, 64, 32764)
        composer.L()
    }
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        OrderHeader(modifier, order, expanded, serviceName, nextComposer, changed or 1)
    }
}

/**
 * Expandable card showing one order.
 *
 * @param item The order UI model.
 * @param serviceName The service name.
 * @param expanded Whether the detailed header is shown.
 * @param modifier Modifier for the card.
 * @param onOrderClick Receives the card's events.
 * @param hasActiveFilters Whether the meter name row is shown.
 */
fun OrderDetailsPlaceholder(
    item: UIOrderItem?,
    serviceName: String,
    expanded: Boolean,
    modifier: r0.f_2?,
    onOrderClick: ((HistoryEvent) -> Unit)?,
    hasActiveFilters: Boolean,
    parentComposer: f0.i,
    changed: Int,
    defaults: Int
) {
    // dirty slots here: item 0xe, serviceName 0x70, expanded 0x380, modifier 0x1c00, onOrderClick
    // 0xe000 and hasActiveFilters 0x70000.
    var dirty = changed
    val composer = parentComposer.p(-847931343)
    val itemDefault = defaults and 1
    // A defaulted item only ORs in 2, not the 6 used for the other defaulted parameters. item is
    // never passed to composer.O, so when it is not defaulted its slot keeps whatever the caller
    // sent.
    if (itemDefault != 0) {
        dirty = changed or 2
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.O(serviceName)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.c(expanded)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var currentModifier = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.O(modifier)) 2048 else 1024)
    }
    var currentOnClick = onOrderClick
    if ((0xe000 and changed) == 0) {
        // The onOrderClick slot gets 16384 only when the lambda is not defaulted and composer.O
        // returns true for it. A defaulted lambda gets 8192 without ever being passed to
        // composer.O.
        dirty = dirty or (if ((defaults and 0x10) == 0 && composer.O(onOrderClick)) 16384 else 8192)
    }
    val filtersDefault = defaults and 0x20
    if (filtersDefault != 0) {
        dirty = dirty or 0x30000
    } else if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composer.c(hasActiveFilters)) 131072 else 65536)
    }
    var showMeter = hasActiveFilters
    val currentItem: UIOrderItem?
    if ((defaults.inv() and 1) == 0 && ((0x5b6db and dirty) xor 0x12492) == 0 && composer.s()) {
        composer.B()
        currentItem = item
    } else {
        // This branch runs when bit 0 of changed is set, as in the re-invocation below, and
        // composer.F() returns false. It keeps every argument as passed, so modifier may stay null
        // and showMeter stays hasActiveFilters, and it only clears the item and onOrderClick
        // slots.
        if ((changed and 1) != 0 && !composer.F()) {
            composer.n()
            if (itemDefault != 0) {
                dirty = dirty and 0xe.inv()
            }
            if ((defaults and 0x10) != 0) {
                dirty = dirty and 0xe000.inv()
            }
            currentItem = item
        } else {
            // Otherwise each defaulted argument is replaced: item by a new UIOrderItem(), modifier
            // by r0.f_2.r, onOrderClick by an empty lambda, and the meter flag by false.
            composer.o()
            if (itemDefault != 0) {
                currentItem = UIOrderItem()
                dirty = dirty and 0xe.inv()
            } else {
                currentItem = item
            }
            if (modifierDefault != 0) {
                currentModifier = r0.f_2.r
            }
            if ((defaults and 0x10) != 0) {
                currentOnClick = {}
                dirty = dirty and 0xe000.inv()
            }
            if (filtersDefault != 0) {
                showMeter = false
            }
            composer.N()
        }
        // A snapshot read inside the card lambda, which never reads showMeter itself.
        val meterVisible = showMeter
        composer.e(-3687241)
        // The expansion holder is created, starting at Collapsed, only when composer.f() returns
        // the f0.i.a.a() marker. Otherwise the object already stored through composer.H is reused.
        // The expanded parameter plays no part here; it only picks OrderHeader's layout.
        var rememberedState = composer.f()
        if (rememberedState == f0.i.a.a()) {
            rememberedState = n1_2.j(o6.a_2.Collapsed, null, 2, null)
            composer.H(rememberedState)
        }
        composer.L()
        @Suppress("UNCHECKED_CAST")
        val expansionState = rememberedState as o0_2<o6.a_2>
        // transition is driven by expansionState.value, so elevation, iconColor and rotation below
        // all follow the toggle button, not the expanded parameter.
        val transition = z0_2.d(expansionState.value, "updateTransition", composer, 48, 0)
        // Throws NullPointerException when item is null and bit 0 of defaults is clear, because
        // only the default branch supplies a fresh UIOrderItem.
        val orderItem = currentItem!!
        val order = orderItem.order

        // The spec lambda ignores its arguments and always returns p.j.k(500, 0, b0.a(), ...). The
        // rotation spec below is built the same way, while the colour spec uses p.j.i.
        val elevationSpec: (y0_2.b_2<o6.a_2>, f0.i, Int) -> c0<a2.g> = { _, specComposer, _ ->
            specComposer.e(2024011869)
            val spec: c0<a2.g> = p.j.k(500, 0, b0.a(), 2, null)
            specComposer.L()
            spec
        }
        composer.e(-307434510)
        val dpConverter = d1_2.b(a2.g.b)
        composer.e(1847721878)
        val currentElevationState = transition.e()
        composer.e(2024012046)
        // The state-to-value mapping is written out once for transition.e() and again for
        // transition.i(). Both copies must stay identical, or the start and end values disagree
        // for the same state.
        val initialElevation = when (currentElevationState) {
            o6.a_2.Collapsed -> a2.g.k(0f)
            o6.a_2.Expanded -> a2.g.k(8f)
        }
        composer.L()
        val initialElevationValue = a2.g.e(initialElevation)
        val targetElevationState = transition.i()
        composer.e(2024012046)
        val targetElevation = when (targetElevationState) {
            o6.a_2.Collapsed -> a2.g.k(0f)
            o6.a_2.Expanded -> a2.g.k(8f)
        }
        composer.L()
        val elevation = z0_2.c(transition, initialElevationValue, a2.g.e(targetElevation), elevationSpec.invoke(transition.g(), composer, 0),
            dpConverter, "elevation", composer, 196608)
        composer.L()
        composer.L()

        composer.e(-1462136984)
        // The colour animation uses p.j.i(0.0f, 0.0f, null, ...) instead of the 500-based spec
        // used for elevation and rotation.
        val colorSpec: (y0_2.b_2<o6.a_2>, f0.i, Int) -> c0<w0.a0> = { _, specComposer, _ ->
            specComposer.e(1459830167)
            val spec: c0<w0.a0> = p.j.i(0.0f, 0.0f, null, 7, null)
            specComposer.L()
            spec
        }
        // colorSpace is w0.a0.r applied to the colour chosen for transition.i(). The converter
        // below is rebuilt when composer.O(colorSpace) returns true or when nothing has been
        // stored yet, and it is reused otherwise.
        val colorSpaceState = transition.i()
        composer.e(2024012244)
        val colorSpaceColor = when (colorSpaceState) {
            o6.a_2.Collapsed -> {
                composer.e(2024012307)
                composer.L()
                w0.a0.b.a()
            }
            o6.a_2.Expanded -> {
                composer.e(2024012368)
                val color = j1_2.a.a(composer, 8).j()
                composer.L()
                color
            }
        }
        composer.L()
        val colorSpace = w0.a0.r(colorSpaceColor)
        composer.e(-3686930)
        val colorSpaceChanged = composer.O(colorSpace)
        var cachedConverter = composer.f()
        if (colorSpaceChanged || cachedConverter == f0.i.a.a()) {
            cachedConverter = o.h.d(w0.a0.b).invoke(colorSpace)
            composer.H(cachedConverter)
        }
        composer.L()
        @Suppress("UNCHECKED_CAST")
        val colorConverter = cachedConverter as b1_2<w0.a0, *>
        composer.e(1847721878)
        val currentColorState = transition.e()
        composer.e(2024012244)
        // This is the same Collapsed-to-w0.a0.b.a() and Expanded-to-theme-j() mapping as the block
        // above, evaluated this time for transition.e(). Keep all three copies in step.
        val initialColor = when (currentColorState) {
            o6.a_2.Collapsed -> {
                composer.e(2024012307)
                composer.L()
                w0.a0.b.a()
            }
            o6.a_2.Expanded -> {
                composer.e(2024012368)
                val color = j1_2.a.a(composer, 8).j()
                composer.L()
                color
            }
        }
        composer.L()
        val initialColorValue = w0.a0.i(initialColor)
        val targetColorState = transition.i()
        composer.e(2024012244)
        val targetColor = when (targetColorState) {
            o6.a_2.Collapsed -> {
                composer.e(2024012307)
                composer.L()
                w0.a0.b.a()
            }
            o6.a_2.Expanded -> {
                composer.e(2024012368)
                val color = j1_2.a.a(composer, 8).j()
                composer.L()
                color
            }
        }
        composer.L()
        val iconColor = z0_2.c(transition, initialColorValue, w0.a0.i(targetColor), colorSpec.invoke(transition.g(), composer, 0),
            colorConverter, "iconColor", composer, 229376)
        composer.L()
        composer.L()

        val rotationSpec: (y0_2.b_2<o6.a_2>, f0.i, Int) -> c0<Float> = { _, specComposer, _ ->
            specComposer.e(2024012468)
            val spec: c0<Float> = p.j.k(500, 0, b0.a(), 2, null)
            specComposer.L()
            spec
        }
        composer.e(1399888299)
        val floatConverter = d1_2.f(Float.Companion)
        composer.e(1847721878)
        val currentRotationState = transition.e()
        composer.e(2024012649)
        // Expanded maps to -180.0f and Collapsed to 0.0f. The animated value reaches the toggle
        // button through t0.o_2.a on its modifier.
        val initialRotation = when (currentRotationState) {
            o6.a_2.Collapsed -> 0.0f
            o6.a_2.Expanded -> -180.0f
        }
        composer.L()
        val targetRotationState = transition.i()
        composer.e(2024012649)
        val targetRotation = when (targetRotationState) {
            o6.a_2.Collapsed -> 0.0f
            o6.a_2.Expanded -> -180.0f
        }
        composer.L()
        val rotation = z0_2.c(transition, initialRotation, targetRotation, rotationSpec.invoke(transition.g(), composer, 0), floatConverter,
            "rotationAngle", composer, 196608)
        composer.L()
        composer.L()

        // cardModifier wraps currentModifier with n0_2.n and then n0_2.C, while contentModifier
        // keeps currentModifier itself. The caller's modifier therefore shows up on the card and
        // again on the state, meter and expanded-field texts.
        val cardElevation = elevation.value.p()
        val cardShape = j1_2.a.b(composer, 8).b()
        val cardBackground = w0.a0.b.h()
        val cardBorder = q.f_2.a(a2.g.k(1f), j7.a_2.b())
        val cardModifier = n0_2.C(n0_2.n(currentModifier, 0.0f, 1, null), null, false, 3, null)
        val contentModifier = currentModifier
        // clickHandler and dirtyFlags are snapshots for the card lambda, which receives its own
        // cardComposer and cardChanged.
        val clickHandler = currentOnClick
        val dirtyFlags = dirty
        l6.b_2.a(cardModifier, cardBorder, cardShape, cardBackground, 0L, cardElevation, null,
            m0.c_2.b(composer, -819900960, true, { cardComposer: f0.i, cardChanged: Int ->
                if (((cardChanged and 0xb) xor 2) == 0 && cardComposer.s()) {
                    cardComposer.B()
                } else {
                    val companionModifier = r0.f_2.r
                    // The lambda given to q.h.e sends HistoryEvent.OrderClicked(order).
                    // clickHandler!! throws when onOrderClick was passed as null without its
                    // defaults bit, and only at the moment the lambda runs.
                    val columnModifier = d0.h(
                        o.f_2.b(
                            q.h.e(n0_2.n(companionModifier, 0.0f, 1, null), false, null, null,
                                { clickHandler!!.invoke(HistoryEvent.OrderClicked(order)) }, 7, null),
                            p.j.k(500, 0, b0.a(), 2, null), null, 2, null
                        ),
                        a2.g.k(8f)
                    )
                    cardComposer.e(-1113031299)
                    val arrangement = t.c_2.a
                    val topArrangement = arrangement.h()
                    val alignment = r0.a_2.a
                    val columnPolicy = t.k.a(topArrangement, alignment.k(), cardComposer, 0)
                    cardComposer.e(1376089335)
                    val columnDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val columnDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val nodeCompanion = i1.a_2.l
                    val columnFactory = nodeCompanion.a()
                    val columnContent = u_2.a(columnModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(columnFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val columnUpdater = v1_2.a(cardComposer)
                    v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
                    v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
                    v1_2.c(columnUpdater, columnDirection, nodeCompanion.c())
                    cardComposer.h()
                    columnContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(276693241)

                    // Header row; the action button only shows when there are fields
                    val headerFields = k7.b_2.f(order)
                    // isNullOrEmpty treats a null result of k7.b_2.f and an empty one alike.
                    // Either way the header row gets arrangement.g() and no action button.
                    val hasHeaderFields = !headerFields.isNullOrEmpty()
                    val headerAlignment = alignment.i()
                    val headerArrangement = if (hasHeaderFields) arrangement.e() else arrangement.g()
                    val headerModifier = n0_2.n(companionModifier, 0.0f, 1, null)
                    cardComposer.e(-1989997546)
                    val headerPolicy = k0.b(headerArrangement, headerAlignment, cardComposer, 0)
                    cardComposer.e(1376089335)
                    val headerDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val headerDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val headerFactory = nodeCompanion.a()
                    val headerContent = u_2.a(headerModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(headerFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val headerUpdater = v1_2.a(cardComposer)
                    v1_2.c(headerUpdater, headerPolicy, nodeCompanion.d())
                    v1_2.c(headerUpdater, headerDensity, nodeCompanion.b())
                    v1_2.c(headerUpdater, headerDirection, nodeCompanion.c())
                    cardComposer.h()
                    headerContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(-326682743)
                    // Flags for OrderHeader: expanded's slot 0x380 stays where it is, serviceName
                    // moves from 0x70 up to 0x1c00 via shl 6, and 0x46 fills the modifier and
                    // order slots. For example, dirtyFlags 0x120 gives 0x946. OrderHeader itself
                    // never tests these bits.
                    OrderHeader(companionModifier, order, expanded, serviceName, cardComposer,
                        (dirtyFlags and 0x380) or 0x46 or ((dirtyFlags shl 6) and 0x1c00))
                    if (hasHeaderFields) {
                        cardComposer.e(-238583474)
                        // The action button sends OrderActionClicked(order) through the same
                        // clickHandler snapshot as the column click.
                        z.d1_2.a({ clickHandler!!.invoke(HistoryEvent.OrderActionClicked(order)) }, companionModifier, false, null,
                            HistoryScreenComposables.orderActionButtonIcon, cardComposer, 48, 12)
                        cardComposer.L()
                    } else {
                        cardComposer.e(-238583050)
                        cardComposer.L()
                    }
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()

                    val tableFields = orderItem.tableFields
                    // hasTableFields decides three things: the created-at row's arrangement,
                    // whether the toggle draws its icon, and the third argument passed to the
                    // toggle's z.d1_2.a.
                    val hasTableFields = !tableFields.isNullOrEmpty()
                    val detailsModifier = n0_2.n(companionModifier, 0.0f, 1, null)
                    val detailsAlignment = alignment.i()
                    cardComposer.e(-1989997546)
                    val detailsPolicy = k0.b(arrangement.g(), detailsAlignment, cardComposer, 0)
                    cardComposer.e(1376089335)
                    val detailsDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val detailsDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val detailsFactory = nodeCompanion.a()
                    val detailsContent = u_2.a(detailsModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(detailsFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val detailsUpdater = v1_2.a(cardComposer)
                    v1_2.c(detailsUpdater, detailsPolicy, nodeCompanion.d())
                    v1_2.c(detailsUpdater, detailsDensity, nodeCompanion.b())
                    v1_2.c(detailsUpdater, detailsDirection, nodeCompanion.c())
                    cardComposer.h()
                    detailsContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(-326682743)

                    // The info column holds the created-at, state and meter rows. It sits inside
                    // the details row, which is closed only after the meter block.
                    val infoModifier = n0_2.E(companionModifier, null, false, 3, null)
                    cardComposer.e(-1113031299)
                    val infoPolicy = t.k.a(arrangement.h(), alignment.k(), cardComposer, 0)
                    cardComposer.e(1376089335)
                    val infoDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val infoDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val infoFactory = nodeCompanion.a()
                    val infoContent = u_2.a(infoModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(infoFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val infoUpdater = v1_2.a(cardComposer)
                    v1_2.c(infoUpdater, infoPolicy, nodeCompanion.d())
                    v1_2.c(infoUpdater, infoDensity, nodeCompanion.b())
                    v1_2.c(infoUpdater, infoDirection, nodeCompanion.c())
                    cardComposer.h()
                    infoContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(276693241)

                    // Creation date row with the expand toggle
                    val createdAlignment = alignment.i()
                    val createdArrangement = if (hasTableFields) arrangement.e() else arrangement.g()
                    val createdModifier = n0_2.n(companionModifier, 0.0f, 1, null)
                    cardComposer.e(-1989997546)
                    val createdPolicy = k0.b(createdArrangement, createdAlignment, cardComposer, 0)
                    cardComposer.e(1376089335)
                    val createdDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val createdDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val createdFactory = nodeCompanion.a()
                    val createdContent = u_2.a(createdModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(createdFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val createdUpdater = v1_2.a(cardComposer)
                    v1_2.c(createdUpdater, createdPolicy, nodeCompanion.d())
                    v1_2.c(createdUpdater, createdDensity, nodeCompanion.b())
                    v1_2.c(createdUpdater, createdDirection, nodeCompanion.c())
                    cardComposer.h()
                    createdContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(-326682743)
                    val createdAtLabel = l1.e.b(R.string.CreatedAt, cardComposer, 0)
                    val theme = j1_2.a
                    val labelStyle = theme.c(cardComposer, 8).a()
                    val fontWeights = l_2.b
                    z2_2.c(createdAtLabel, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                        a0.c(labelStyle, 0L, 0L, fontWeights.b(), null, null, null, null, 0L, null, null, null, 0L, null, null,
                            null, null, 0L, null, 262139, null), cardComposer, 0, 64, 32766)
                    // order["createdAt"].toString() turns a missing value into the text null
                    // before k7.c_2.a sees it. The pattern asks for the weekday name, a two-digit
                    // day, a short month name and the year.
                    val createdAt = k7.c_2.a(order["createdAt"].toString(), "EEEE, dd MMM, yyyy")
                    val createdAtStyle = theme.c(cardComposer, 8).a()
                    z2_2.c(createdAt, d0.j(companionModifier, a2.g.k(16f), 0.0f, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                        false, 0, null, createdAtStyle, cardComposer, 48, 64, 32764)
                    // rotation.value is read here, inside the card lambda, so the toggle takes the
                    // current animated angle each time this lambda runs.
                    val rotatedModifier = t0.o_2.a(companionModifier, rotation.value)
                    cardComposer.e(-3686930)
                    // The toggle lambda is rebuilt only when composer.O(expansionState) returns
                    // true or nothing has been stored yet. It flips expansionState between
                    // Collapsed and Expanded in place, and that change drives transition above.
                    val stateChanged = cardComposer.O(expansionState)
                    var toggle = cardComposer.f()
                    if (stateChanged || toggle == f0.i.a.a()) {
                        toggle = {
                            expansionState.value = when (expansionState.value) {
                                o6.a_2.Collapsed -> o6.a_2.Expanded
                                o6.a_2.Expanded -> o6.a_2.Collapsed
                            }
                        }
                        cardComposer.H(toggle)
                    }
                    cardComposer.L()
                    @Suppress("UNCHECKED_CAST")
                    z.d1_2.a(toggle as () -> Unit, rotatedModifier, hasTableFields, null,
                        m0.c_2.b(cardComposer, -819896573, true, { iconComposer: f0.i, iconChanged: Int ->
                            if (((iconChanged and 0xb) xor 2) == 0 && iconComposer.s()) {
                                iconComposer.B()
                            } else if (hasTableFields) {
                                iconComposer.e(1358918557)
                                z.e1_2.a(`f$i`.a(`b$b`.b_2.a), "Expand to show more", null, iconColor.value.w(), iconComposer, 48, 4)
                                iconComposer.L()
                            } else {
                                iconComposer.e(1358918877)
                                iconComposer.L()
                            }
                        }), cardComposer, 24576, 8)
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()

                    val stateAlignment = alignment.i()
                    val stateModifier = n0_2.G(companionModifier, null, false, 3, null)
                    cardComposer.e(-1989997546)
                    val statePolicy = k0.b(arrangement.g(), stateAlignment, cardComposer, 0)
                    cardComposer.e(1376089335)
                    val stateDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                    val stateDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                    val stateFactory = nodeCompanion.a()
                    val stateContent = u_2.a(stateModifier)
                    if (cardComposer.u() !is f0.e) {
                        f0.h.c()
                    }
                    cardComposer.r()
                    if (cardComposer.m()) {
                        cardComposer.v(stateFactory)
                    } else {
                        cardComposer.G()
                    }
                    cardComposer.t()
                    val stateUpdater = v1_2.a(cardComposer)
                    v1_2.c(stateUpdater, statePolicy, nodeCompanion.d())
                    v1_2.c(stateUpdater, stateDensity, nodeCompanion.b())
                    v1_2.c(stateUpdater, stateDirection, nodeCompanion.c())
                    cardComposer.h()
                    stateContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                    cardComposer.e(2058660585)
                    cardComposer.e(-326682743)
                    // The state label and value use contentModifier, which is the caller's
                    // modifier, rather than companionModifier.
                    val stateLabelModifier = n0_2.G(contentModifier, null, false, 3, null)
                    z2_2.c(l1.e.b(R.string.activityState, cardComposer, 0), stateLabelModifier, 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, null,
                        a0.c(theme.c(cardComposer, 8).a(), 0L, 0L, fontWeights.b(), null, null, null, null, 0L, null, null, null,
                            0L, null, null, null, null, 0L, null, 262139, null), cardComposer, 0, 64, 32764)
                    val stateValueModifier = n0_2.G(contentModifier, null, false, 3, null)
                    val activityName = order["activityName"]
                    // A missing or null activityName shows as an empty string, and any other value
                    // goes through toString(), so a number appears as its text form.
                    z2_2.c((activityName ?: "").toString(), stateValueModifier, 0L, 0L, null, null, null, 0L, null, null,
                        0L, 0, true, 2, null, theme.c(cardComposer, 8).a(), cardComposer, 0, 3520, 20476)
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()

                    // meterVisible comes from hasActiveFilters, or from false when it is
                    // defaulted. When it is true, the row shows the meterName label and
                    // order["meterName"].
                    if (meterVisible) {
                        cardComposer.e(1178677990)
                        val meterAlignment = alignment.i()
                        val meterModifier = n0_2.G(companionModifier, null, false, 3, null)
                        cardComposer.e(-1989997546)
                        val meterPolicy = k0.b(arrangement.g(), meterAlignment, cardComposer, 0)
                        cardComposer.e(1376089335)
                        val meterDensity: a2.d = cardComposer.C(androidx.compose.ui.platform.d0.e())
                        val meterDirection: a2.p_2 = cardComposer.C(androidx.compose.ui.platform.d0.i())
                        val meterFactory = nodeCompanion.a()
                        val meterContent = u_2.a(meterModifier)
                        if (cardComposer.u() !is f0.e) {
                            f0.h.c()
                        }
                        cardComposer.r()
                        if (cardComposer.m()) {
                            cardComposer.v(meterFactory)
                        } else {
                            cardComposer.G()
                        }
                        cardComposer.t()
                        val meterUpdater = v1_2.a(cardComposer)
                        v1_2.c(meterUpdater, meterPolicy, nodeCompanion.d())
                        v1_2.c(meterUpdater, meterDensity, nodeCompanion.b())
                        v1_2.c(meterUpdater, meterDirection, nodeCompanion.c())
                        cardComposer.h()
                        meterContent.invoke(g1_2.a(g1_2.b(cardComposer)), cardComposer, 0)
                        cardComposer.e(2058660585)
                        cardComposer.e(-326682743)
                        val meterLabel = l1.e.b(R.string.meterName, cardComposer, 0)
                        val meterLabelStyle = a0.c(theme.c(cardComposer, 8).a(), 0L, 0L, fontWeights.b(), null, null, null, null, 0L, null, null,
                            null, 0L, null, null, null, null, 0L, null, 262139, null)
                        z2_2.c(meterLabel, n0_2.G(contentModifier, null, false, 3, null), 0L, 0L, null, null, null, 0L, null, null, 0L,
                            0, false, 0, null, meterLabelStyle, cardComposer, 0, 64, 32764)
                        val meterName = order["meterName"]
                        // A missing or null meterName shows the literal Unknown, and any other
                        // value goes through toString().
                        z2_2.c((meterName ?: "Unknown").toString(), null, 0L, 0L, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, null, theme.c(cardComposer, 8).a(), cardComposer, 0, 64, 32766)
                        cardComposer.L()
                        cardComposer.L()
                        cardComposer.M()
                        cardComposer.L()
                        cardComposer.L()
                        cardComposer.L()
                    } else {
                        cardComposer.e(1178678840)
                        cardComposer.L()
                    }
                    // Closes the info column and then the details row. The spacer and the expanded
                    // fields below belong to the card's outer column.
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()

                    val spacing = 16f
                    // Uses the same 16f spacing value as the expanded fields' d0.h below, so
                    // changing spacing affects both.
                    q0_2.a(n0_2.o(companionModifier, a2.g.k(spacing)), cardComposer, 6)
                    // Reads expansionState.value directly rather than an animated value. The
                    // divider and the table fields appear or vanish as soon as the state flips,
                    // while elevation, colour and rotation still animate.
                    if (expansionState.value == o6.a_2.Expanded) {
                        cardComposer.e(-1441183229)
                        z.k0.a(null, 0L, a2.g.k(1f), 0.0f, cardComposer, 384, 11)
                        val expandedFields = orderItem.tableFields
                        val fieldsModifier = d0.h(contentModifier, a2.g.k(spacing))
                        val fieldsFontSize = a2.r_2.d(14)
                        z2_2.c(expandedFields, fieldsModifier, j7.a_2.d(), fieldsFontSize, null, null, null, 0L, null, null, 0L, 0, false,
                            0, null, null, cardComposer, 3072, 64, 65520)
                        cardComposer.L()
                    } else {
                        cardComposer.e(-1441182940)
                        cardComposer.L()
                    }
                    cardComposer.L()
                    cardComposer.L()
                    cardComposer.M()
                    cardComposer.L()
                    cardComposer.L()
                }
            }), composer, 12582912, 80)
    }
    // Snapshots for the re-invocation, holding the resolved values. defaults is also passed back
    // unchanged, so its bits are read again on the next call.
    val finalItem = currentItem
    val finalModifier = currentModifier
    val finalOnClick = currentOnClick
    val finalShowMeter = showMeter
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        OrderDetailsPlaceholder(finalItem, serviceName, expanded, finalModifier, finalOnClick, finalShowMeter, nextComposer, changed or 1,
            defaults)
    }
}

/**
 * Top part of the history screen: app bar, optional tab bar and a notice when the service is stopped.
 *
 * @param modifier Modifier for the app bar and tab bar.
 * @param title Screen title.
 * @param showTabs Whether the tab bar is shown.
 * @param tabSelected Current selected tab.
 * @param onTabSelected Called when the tab selection changes.
 * @param onRefresh Called when refresh is clicked.
 * @param onInfo Called when info is clicked.
 * @param onBackClicked Called when back navigation is clicked.
 * @param actionsEnabled Whether the refresh and info buttons react to clicks.
 * @param isServiceStopped Whether the stopped-service notice is shown.
 * @param showInfoButton Whether the info button is visible.
 */
fun HistoryScreen(
    modifier: r0.f_2?,
    title: String,
    showTabs: Boolean,
    tabSelected: o6.m_2,
    onTabSelected: (o6.m_2) -> Unit,
    onRefresh: () -> Unit,
    onInfo: () -> Unit,
    onBackClicked: () -> Unit,
    actionsEnabled: Boolean,
    isServiceStopped: Boolean,
    showInfoButton: Boolean,
    parentComposer: f0.i,
    changed: Int,
    changed1: Int,
    defaults: Int
) {
    // Ten parameters fill the slots of changed from bit 1 to bit 30, that is, from 0xe up to
    // 0x70000000. The eleventh parameter, showInfoButton, has its own slot in changed1 at bits
    // 1-3.
    var dirty = changed
    val composer = parentComposer.p(-2028616139)
    val modifierDefault = defaults and 1
    if (modifierDefault != 0) {
        dirty = changed or 6
    } else if ((changed and 0xe) == 0) {
        dirty = (if (composer.O(modifier)) 4 else 2) or changed
    }
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer.O(title)) 32 else 16)
    }
    val showTabsDefault = defaults and 4
    if (showTabsDefault != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer.c(showTabs)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer.O(tabSelected)) 2048 else 1024)
    }
    if ((defaults and 0x10) != 0) {
        dirty = dirty or 0x6000
    } else if ((0xe000 and changed) == 0) {
        dirty = dirty or (if (composer.O(onTabSelected)) 16384 else 8192)
    }
    if ((defaults and 0x20) != 0) {
        // From here on the per-slot values are written in decimal. For example, 196608 is 0x30000
        // and 131072 is 0x20000, the same 6-or-2-or-4 pattern shifted into the slot.
        dirty = dirty or 196608
    } else if ((0x70000 and changed) == 0) {
        dirty = dirty or (if (composer.O(onRefresh)) 131072 else 65536)
    }
    if ((defaults and 0x40) != 0) {
        dirty = dirty or 1572864
    } else if ((0x380000 and changed) == 0) {
        dirty = dirty or (if (composer.O(onInfo)) 1048576 else 524288)
    }
    if ((defaults and 0x80) != 0) {
        dirty = dirty or 12582912
    } else if ((0x1c00000 and changed) == 0) {
        dirty = dirty or (if (composer.O(onBackClicked)) 8388608 else 4194304)
    }
    val actionsDefault = defaults and 0x100
    if (actionsDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0xe000000) == 0) {
        dirty = dirty or (if (composer.c(actionsEnabled)) 67108864 else 33554432)
    }
    val stoppedDefault = defaults and 0x200
    if (stoppedDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x70000000) == 0) {
        dirty = dirty or (if (composer.c(isServiceStopped)) 536870912 else 268435456)
    }
    val infoDefault = defaults and 0x400
    // dirty1 follows the same rule as dirty: 6 when defaulted, 4 or 2 from composer.c when the
    // caller left the slot at zero, and changed1 as given otherwise.
    val dirty1: Int = if (infoDefault != 0) {
        changed1 or 6
    } else if ((changed1 and 0xe) == 0) {
        changed1 or (if (composer.c(showInfoButton)) 4 else 2)
    } else {
        changed1
    }
    var currentModifier = modifier
    var currentShowTabs = showTabs
    var currentActionsEnabled = actionsEnabled
    var currentServiceStopped = isServiceStopped
    var currentShowInfo = showInfoButton
    // 0x5b6db6db and 0x12492492 extend ErrorItem's test to all ten slots plus bit 0, and the
    // dirty1 test does the same for its single slot. All three conditions must hold before
    // composer.B() runs.
    if (((dirty and 0x5b6db6db) xor 0x12492492) == 0 && ((dirty1 and 0xb) xor 2) == 0 && composer.s()) {
        composer.B()
    } else {
        // The defaults resolve to r0.f_2.r, no tabs, actions enabled, no stopped notice and no
        // info button. The skip path keeps the passed values, and the re-invocation carries those
        // values back.
        currentModifier = if (modifierDefault != 0) r0.f_2.r else modifier
        if (showTabsDefault != 0) {
            currentShowTabs = false
        }
        if (actionsDefault != 0) {
            currentActionsEnabled = true
        }
        if (stoppedDefault != 0) {
            currentServiceStopped = false
        }
        if (infoDefault != 0) {
            currentShowInfo = false
        }
        composer.e(-1113031299)
        val companionModifier = r0.f_2.r
        val columnPolicy = t.k.a(t.c_2.a.h(), r0.a_2.a.k(), composer, 0)
        composer.e(1376089335)
        val columnDensity: a2.d = composer.C(androidx.compose.ui.platform.d0.e())
        val columnDirection: a2.p_2 = composer.C(androidx.compose.ui.platform.d0.i())
        val nodeCompanion = i1.a_2.l
        val columnFactory = nodeCompanion.a()
        val columnContent = u_2.a(companionModifier)
        if (composer.u() !is f0.e) {
            f0.h.c()
        }
        composer.r()
        if (composer.m()) {
            composer.v(columnFactory)
        } else {
            composer.G()
        }
        composer.t()
        val columnUpdater = v1_2.a(composer)
        v1_2.c(columnUpdater, columnPolicy, nodeCompanion.d())
        v1_2.c(columnUpdater, columnDensity, nodeCompanion.b())
        v1_2.c(columnUpdater, columnDirection, nodeCompanion.c())
        composer.h()
        columnContent.invoke(g1_2.a(g1_2.b(composer)), composer, 0)
        composer.e(2058660585)
        composer.e(276693241)
        // Snapshots for the lambdas below. enabledSnapshot, infoVisible and dirty1Snapshot are
        // used by the actions lambda, and dirtySnapshot by the tab bar lambda.
        val enabledSnapshot = currentActionsEnabled
        val dirtySnapshot = dirty
        val infoVisible = currentShowInfo
        val dirty1Snapshot = dirty1
        val actions = m0.c_2.b(composer, -819893786, true, { actionsScope: l0_2, actionsComposer: f0.i, actionsChanged: Int ->
            var actionsDirty = actionsChanged
            // Fills the actionsScope slot with 4 or 2 when the caller left it at zero. It then
            // skips using the (0x5b, 0x12) test on that slot plus the next, the same test the tab
            // lambda uses.
            if ((actionsDirty and 0xe) == 0) {
                actionsDirty = actionsDirty or (if (actionsComposer.O(actionsScope)) 4 else 2)
            }
            if (((actionsDirty and 0x5b) xor 0x12) == 0 && actionsComposer.s()) {
                actionsComposer.B()
            } else {
                actionsComposer.e(-3686552)
                // The click lambda is stored and reused until composer.O returns true for
                // enabledSnapshot or for onRefresh. Boolean or evaluates both sides, so each value
                // is passed to composer.O even when the first one already returns true.
                val refreshChanged = actionsComposer.O(enabledSnapshot) or actionsComposer.O(onRefresh)
                var refreshClick = actionsComposer.f()
                if (refreshChanged || refreshClick == f0.i.a.a()) {
                    // actionsEnabled gates only inside the lambda. When it is false, the refresh
                    // button still receives a click lambda, but that lambda does nothing.
                    refreshClick = {
                        if (enabledSnapshot) {
                            onRefresh()
                        }
                    }
                    actionsComposer.H(refreshClick)
                }
                actionsComposer.L()
                @Suppress("UNCHECKED_CAST")
                z.d1_2.a(refreshClick as () -> Unit, null, false, null, HistoryScreenComposables.refreshButtonIcon, actionsComposer, 0, 14)
                // infoVisible, which is showInfoButton or its default false, is the second
                // argument, and the info button sits in the content lambda. The flags move
                // showInfoButton's slot from bits 1-3 of dirty1 to bits 4-6 via shl 3; for
                // example, dirty1 4 gives 0x20.
                o.b_2.c(actionsScope, infoVisible, null, null, null,
                    m0.c_2.b(actionsComposer, -819890624, true, { _: o.d, infoComposer: f0.i, _: Int ->
                        infoComposer.e(-3686552)
                        val infoChanged = infoComposer.O(enabledSnapshot) or infoComposer.O(onInfo)
                        var infoClick = infoComposer.f()
                        if (infoChanged || infoClick == f0.i.a.a()) {
                            // The same gating as refresh: onInfo runs only when enabledSnapshot is
                            // true, and the lambda is rebuilt only when composer.O returns true
                            // for either input.
                            infoClick = {
                                if (enabledSnapshot) {
                                    onInfo()
                                }
                            }
                            infoComposer.H(infoClick)
                        }
                        infoComposer.L()
                        @Suppress("UNCHECKED_CAST")
                        z.d1_2.a(infoClick as () -> Unit, null, false, null, HistoryScreenComposables.infoButtonIcon, infoComposer, 0, 14)
                    }),
                    actionsComposer, ((dirty1Snapshot shl 3) and 0x70) or (0x30000 or (actionsDirty and 0xe)), 14)
            }
        })
        val dirtyLow = dirty and 0xe
        // Flags for d6.b_2.a: modifier and title keep their slots (0xe and 0x70), and
        // onBackClicked moves from 0x1c00000 down to 0x380 via shr 15. For example, dirty 0x800000
        // contributes 0x100. The actions lambda gets the fixed value 0x6000.
        d6.b_2.a(currentModifier, title, onBackClicked, 0, actions, composer,
            dirtyLow or 0x6000 or (dirty and 0x70) or ((dirty shr 15) and 0x380), 8)
        if (currentShowTabs) {
            composer.e(244581275)
            // The tab bar takes currentModifier, like the app bar. Its flags put the modifier's
            // slot (dirtyLow) first and a fixed 0x30 in the second slot.
            o6.n_2.b(currentModifier, m0.c_2.b(composer, -819891200, true, { tabBarModifier: r0.f_2, tabsComposer: f0.i, tabsChanged: Int ->
                var tabsDirty = tabsChanged
                if ((tabsDirty and 0xe) == 0) {
                    tabsDirty = tabsDirty or (if (tabsComposer.O(tabBarModifier)) 4 else 2)
                }
                // Same two-slot skip test as the actions lambda: (tabsDirty and 0x5b) xor 0x12.
                if (((tabsDirty and 0x5b) xor 0x12) == 0 && tabsComposer.s()) {
                    tabsComposer.B()
                } else {
                    // One title per o6.m_2 constant, in declaration order, each taken from that
                    // constant's d().
                    val tabTitles = o6.m_2.values().map { it.d() }
                    tabsComposer.e(-3686930)
                    val selectChanged = tabsComposer.O(onTabSelected)
                    var selectTab = tabsComposer.f()
                    if (selectChanged || selectTab == f0.i.a.a()) {
                        // Looking up values() by newTab.ordinal yields newTab itself, so
                        // onTabSelected receives the constant that was chosen.
                        selectTab = { newTab: o6.m_2 -> onTabSelected(o6.m_2.values()[newTab.ordinal]) }
                        tabsComposer.H(selectTab)
                    }
                    tabsComposer.L()
                    // Flags move tabSelected's slot from 0x1c00 in dirtySnapshot to 0x380 via shr
                    // 3. They sit next to the tab bar modifier's slot and a fixed 0x40 for
                    // tabTitles.
                    @Suppress("UNCHECKED_CAST")
                    o6.n_2.a(tabBarModifier, tabTitles, tabSelected, selectTab as (o6.m_2) -> Unit, tabsComposer,
                        (tabsDirty and 0xe) or 0x40 or ((dirtySnapshot shr 3) and 0x380), 0)
                }
            }), composer, dirtyLow or 0x30, 0)
            composer.L()
        } else {
            composer.e(244581679)
            composer.L()
        }
        // The notice shows a fixed literal string that does not depend on title or on any service
        // data. It comes after the app bar and tabs in the column.
        if (currentServiceStopped) {
            composer.e(244581712)
            d6.d.b("\u0647\u0630\u0647 \u0627\u0644\u062e\u062f\u0645\u0629 \u0645\u062a\u0648\u0642\u0641\u0629 \u062d\u0627\u0644\u064a\u064b\u0627",
                null, composer, 6, 2)
            composer.L()
        } else {
            composer.e(244581782)
            composer.L()
        }
        composer.L()
        composer.L()
        composer.M()
        composer.L()
        composer.L()
    }
    // These snapshots go to the re-invocation. changed1 is passed back unchanged; only changed
    // gains bit 0.
    val finalModifier = currentModifier
    val finalShowTabs = currentShowTabs
    val finalActionsEnabled = currentActionsEnabled
    val finalServiceStopped = currentServiceStopped
    val finalShowInfo = currentShowInfo
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        HistoryScreen(finalModifier, title, finalShowTabs, tabSelected, onTabSelected, onRefresh, onInfo, onBackClicked, finalActionsEnabled,
            finalServiceStopped, finalShowInfo, nextComposer, changed or 1, changed1, defaults)
    }
}

/**
 * Main content for displaying a list of orders.
 *
 * @param modifier Modifier for the list container.
 * @param lazyOrderItems The lazy paging items of orders.
 * @param services List of services, used to find each order's service label.
 * @param expanded Whether the cards show the detailed header.
 * @param onOrderClick Receives the cards' events.
 * @param hasActiveFilters Whether the cards show the meter name.
 */
fun OrderList(
    modifier: r0.f_2?,
    lazyOrderItems: u3.a_2<UIOrderItem>,
    services: List<Service>?,
    expanded: Boolean,
    onOrderClick: ((HistoryEvent) -> Unit)?,
    hasActiveFilters: Boolean,
    parentComposer: f0.i,
    changed: Int,
    defaults: Int
) {
    // No flags are derived from composer checks here. defaults and the caller's changed are used
    // directly, and this function has no skip branch.
    val composer = parentComposer.p(277914805)
    val listModifier = if ((defaults and 1) != 0) r0.f_2.r else modifier
    val clickHandler: ((HistoryEvent) -> Unit)?
    val dirty: Int
    // A defaulted onOrderClick becomes an empty lambda, and its slot 0xe000 is cleared from the
    // flags forwarded to each card.
    if ((defaults and 0x10) != 0) {
        clickHandler = {}
        dirty = changed and 0xe000.inv()
    } else {
        clickHandler = onOrderClick
        dirty = changed
    }
    // With bit 0x20 of defaults set, the cards never show the meter row, whatever hasActiveFilters
    // holds.
    val showMeter = if ((defaults and 0x20) != 0) false else hasActiveFilters
    val fillModifier = n0_2.l(listModifier, 0.0f, 1, null)
    // spacing feeds both contentPadding and itemSpacing, so changing it changes both values at
    // once.
    val spacing = 16f
    val contentPadding = d0.a(a2.g.k(spacing))
    val itemSpacing = t.c_2.a.o(a2.g.k(spacing))
    // listContent adds one entry per paged item through u3.b_2.d, then at most one status item,
    // and then listFooter, which is always added last.
    val listContent: (w_2) -> Unit = { listScope ->
        u3.b_2.d(listScope, lazyOrderItems, null,
            m0.c_2.c(-985536722, true, { _: u.h, orderItem: UIOrderItem?, itemComposer: f0.i, _: Int ->
                val serviceLabel = when (!services.isNullOrEmpty()) {
                    // firstOrNull gives "" when no service slug equals the order's
                    // serviceSlug. A null or empty services list gives "". This runs before the
                    // null check below, so it also runs for null items.
                    true -> services!!.firstOrNull { service -> service.slug == orderItem?.order?.get("serviceSlug") }?.label ?: ""
                    false -> ""
                }
                // A null item draws nothing. Only the e(584186899) and L() calls run for it, after
                // serviceLabel has already been computed.
                if (orderItem == null) {
                    itemComposer.e(584186899)
                } else {
                    itemComposer.e(-673891922)
                    // Flags: expanded moves from 0x1c00 to 0x380 via shr 3, onOrderClick and
                    // hasActiveFilters keep 0xe000 and 0x70000, and 8 goes into the item slot.
                    // Defaults 8 marks only the modifier, so the card's skip branch, which needs
                    // defaults bit 0, is never taken.
                    OrderDetailsPlaceholder(orderItem, serviceLabel, expanded, null, clickHandler, showMeter, itemComposer,
                        ((dirty shr 3) and 0x380) or 8 or (0xe000 and dirty) or (dirty and 0x70000), 8)
                }
                itemComposer.L()
            }), 2, null)
        // Footer item depending on the paging load states
        if (lazyOrderItems.i().b() is t3.r_2.b_2) {
            w_2.a_2.a(listScope, null, HistoryScreenComposables.loadingItem, 1, null)
        } else if (lazyOrderItems.g() < 1 && lazyOrderItems.i().e() is t3.r_2.c_2) {
            w_2.a_2.a(listScope, null, HistoryScreenComposables.emptyListItem, 1, null)
        } else if (lazyOrderItems.i().e() is t3.r_2.a_2) {
            // appendError is captured by the item lambda, so the message read below comes from the
            // object present when listContent ran.
            val appendError = lazyOrderItems.i().e() as t3.r_2.a_2
            w_2.a_2.a(listScope, null,
                m0.c_2.c(-985535759, true, { _: u.h, errorComposer: f0.i, errorChanged: Int ->
                    if (((errorChanged and 0x51) xor 0x10) == 0 && errorComposer.s()) {
                        errorComposer.B()
                    } else {
                        val errorModifier = n0_2.E(r0.f_2.r, null, false, 3, null)
                        // A null localizedMessage falls back to Error happened. The retry calls
                        // lazyOrderItems.k(), whereas the ErrorItem branch below calls l().
                        val errorMessage = appendError.b().localizedMessage
                        h6.a_2.a(errorMessage ?: "Error happened", errorModifier, { lazyOrderItems.k() }, errorComposer, 48, 0)
                    }
                }), 1, null)
        } else if (lazyOrderItems.i().b() is t3.r_2.a_2) {
            val error = lazyOrderItems.i().b() as t3.r_2.a_2
            w_2.a_2.a(listScope, null,
                m0.c_2.c(-985535273, true, { _: u.h, errorComposer: f0.i, errorChanged: Int ->
                    if (((errorChanged and 0x51) xor 0x10) == 0 && errorComposer.s()) {
                        errorComposer.B()
                    } else {
                        // Uses a fixed literal message rather than the error's own text. Flags 6
                        // and defaults 2 give message slot value 6, and the null modifier becomes
                        // r0.f_2.r inside ErrorItem.
                        ErrorItem("\u062d\u062f\u062b \u062e\u0637\u0623 \u0645\u0627", null, { lazyOrderItems.l() }, errorComposer, 6, 2)
                    }
                }), 1, null)
        }
        w_2.a_2.a(listScope, null, HistoryScreenComposables.listFooter, 1, null)
    }
    // fillModifier wraps listModifier with n0_2.l, so the caller's modifier applies to the list
    // container, while contentPadding and itemSpacing come from spacing.
    u.g.a(fillModifier, null, contentPadding, false, itemSpacing, null, null, listContent, composer, 384, 106)
    // Passes back clickHandler and showMeter already resolved, together with the original defaults
    // bits, so those defaults are applied again on the next call.
    composer.x()?.a { nextComposer: f0.i, _: Int ->
        OrderList(listModifier, lazyOrderItems, services, expanded, clickHandler, showMeter, nextComposer, changed or 1, defaults)
    }
}
