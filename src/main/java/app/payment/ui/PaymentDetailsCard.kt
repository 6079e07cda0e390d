/*
 * Lays out a payment's list of amounts as a bordered card, one row per amount, with each price in
 * the currency format of the app locale. PaymentDetailsCard walks details.amounts in order and
 * hands each label and amount to AmountRow. AmountRow calls formatPrice during composition, and
 * formatPrice reads the locale from the current Context through LocaleManager, so it only works
 * inside a composition. The rows share no state with each other.
 */
package app.payment.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Card
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.locale.LocaleManager
import app.theme.BorderColor
import com.alsavel.model.response.payment.PaymentDetails
import java.math.BigDecimal
import java.text.NumberFormat

// Readable form of the compiled composables in PaymentScreens.kt (kept out of the build).

/** One amount: its label and price; the row labelled "total" shows as the grand total, in bold. */
@Composable
fun AmountRow(modifier: Modifier = Modifier, label: String, price: Double) {
    // Keyed on label, so the comparison is redone only when the label changes. The match is exact
    // and case-sensitive, so "Total" or "total " stays an ordinary row.
    val isTotal = remember(label) { "total" == label }
    // Both texts of the row share this weight, so the label and the price of the total row are
    // both bold.
    val weight = if (isTotal) FontWeight.Bold else FontWeight.Medium
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        // The spacers above and below give each row 8dp of vertical room around its text.
        Spacer(modifier = Modifier.height(8.dp))
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The total row swaps the label it was given for fixed text; every other row shows its
            // label as it arrived.
            Text(
                text = if (isTotal) "المبلغ الإجمالي" else label,
                color = MaterialTheme.colors.primaryVariant,
                fontSize = 18.sp,
                fontWeight = weight,
                style = MaterialTheme.typography.body1
            )
            // The price is formatted again on every recomposition, using whatever locale
            // LocaleManager returns at that moment.
            Text(
                text = formatPrice(price),
                color = MaterialTheme.colors.primaryVariant,
                fontSize = 18.sp,
                fontWeight = weight,
                style = MaterialTheme.typography.body1
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // A divider follows every row, the last one included, so the card ends on a line.
        Divider(modifier = Modifier.height(1.dp))
    }
}

/** The card of a payment's amounts, one AmountRow each, in list order. */
@Composable
fun PaymentDetailsCard(modifier: Modifier = Modifier, details: PaymentDetails) {
    // Only the caller's modifier reaches the card, with 16dp of horizontal padding added to it.
    Card(
        modifier = modifier.padding(horizontal = 16.dp),
        backgroundColor = MaterialTheme.colors.onBackground,
        border = BorderStroke(1.dp, BorderColor),
        elevation = 8.dp
    ) {
        Column {
            // An empty amounts list gives an empty card that shows only its border and elevation.
            for (amount in details.amounts) {
                AmountRow(label = amount.label, price = amount.amount)
            }
        }
    }
}

/** The price in the app locale's currency format. */
@Composable
fun formatPrice(price: Double): String {
    val locale = LocaleManager.getLocale(LocalContext.current)
    // BigDecimal(price) keeps the exact binary value of the double, and the currency formatter
    // then rounds it to the currency's fraction digits. For example, 12.5 under a US English
    // locale becomes "$12.50".
    return NumberFormat.getCurrencyInstance(locale).format(BigDecimal(price))
}
