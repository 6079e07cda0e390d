/*
 * Maps each MessageType to a banner background colour and a drawable icon, so MessageBanner gets
 * both from one lookup.
 */
package app.message

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.alsavel.eehc.R
import com.alsavel.model.response.MessageType

enum class MessageStyle(val color: Color, @DrawableRes val iconRes: Int) {
    Error(Color(0xFFFFE6E2), R.drawable.ic_message_error),
    Warning(Color(0xFFFFF9DD), R.drawable.ic_warning),
    Info(Color(0xFFE3F8FA), R.drawable.ic_message_info),
    Success(Color(0xFFE3F8E3), R.drawable.ic_message_success);

    companion object {
        /**
         * This when has no else branch, so a MessageType value without a mapping here fails to
         * compile.
         */
        fun fromMessageType(type: MessageType) = when (type) {
            MessageType.Error -> Error
            MessageType.Warning -> Warning
            MessageType.Info -> Info
            MessageType.Success -> Success
        }
    }
}
