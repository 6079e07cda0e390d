package app.theme

import androidx.compose.ui.graphics.Color

// Colours the orders and order-details screens name.
val CardBorderColor = Color(0xFFEBEBEB)
val ProgressIndicatorColor = Color(0xFF1565C0)
val TabBarBackground = Color(0xFFF1F4F9)
val SummaryTextColor = Color(0xFF616161)
val HeaderBackground = Color(0xFF0D47A1)
val iconColor = Color(0xFF616161)
