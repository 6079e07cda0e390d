package com.alsavel.ncedc.ui.pay

import androidx.compose.runtime.Composable
import app.ui.SetSystemBars

// System bars wrapper around an empty body
val payBillsContent: @Composable () -> Unit = {
	SetSystemBars { }
}
