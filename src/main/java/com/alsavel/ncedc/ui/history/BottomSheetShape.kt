package com.alsavel.ncedc.ui.history

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** Shape of the screens' bottom sheets: rounded top corners, square bottom ones. */
val BottomSheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
