/*
 * Picks the form field type for one Schema by testing an ordered chain of conditions on its
 * uniform type, response type, regular-expression pattern and lazy-load setting. It returns the
 * field type paired with an integer. The object holds no state, so each call depends only on its
 * argument.
 */
package app.fieldmap

import com.alsavel.model.FieldType
import com.alsavel.model.Schema
import com.alsavel.model.types.RegExpType
import com.alsavel.model.types.ResponseType
import com.alsavel.model.types.UniformType

// Maps a schema's uniform type, response type and pattern to the field type to show,
// paired with a sub-type (-1 when there is none); the first matching rule wins.
object SchemaFieldMapper {

    // the field type , and subTypes if are available
    fun mapToFieldType(
        from: Schema
    ): Pair<FieldType, Int> {

        // uniforms may be null, making type null. Then only rules that ignore it can match
        // (NationalId pattern, Date, Label, GeoPoint, Object response); otherwise the result is
        // Unknown.
        val type = from.uniforms?.type
        val type2 = from.type
        val pattern = from.regExp

        return when {

            // Object plus Object gives Label here, so the later Object rule only catches Object
            // responses with some other uniform type.
            type == UniformType.Object &&
                    type2 == ResponseType.Object ->
                FieldType.Label to -1

            type == UniformType.Email &&
                    type2 == ResponseType.String ->
                FieldType.Text to 32

            // This rule must stay above the plain Text rule: Text + PhoneNumber + String gives
            // Text to 3, not Text to 1.
            type == UniformType.Text &&
                    pattern == RegExpType.PhoneNumber &&
                    type2 == ResponseType.String ->
                FieldType.Text to 3

            type == UniformType.Password &&
                    type2 == ResponseType.String ->
                FieldType.Password to 128

            // The uniform type is not checked, so any String response with the NationalId pattern
            // becomes Number to 2.
            pattern == RegExpType.NationalId &&
                    type2 == ResponseType.String ->
                FieldType.Number to 2

            type == UniformType.Text &&
                    pattern == RegExpType.Number &&
                    type2 == ResponseType.String     ->
                FieldType.Number to 2

            type == UniformType.Number &&
                    type2 == ResponseType.Number  ->
                FieldType.Number to 2

            type == UniformType.PaymentNumber &&
                    type2 == ResponseType.PaymentNumber ->
                FieldType.PaymentNumber to -1

            type == UniformType.Local &&
                    type2 == ResponseType.Local ->
                FieldType.Local to -1

            // Array responses are resolved by uniform type before the generic Text rule, so Text +
            // Array gives Array, not Text to 1.
            type2 == ResponseType.Array &&
                    type == UniformType.Text ->
                FieldType.Array to -1

            type2 == ResponseType.Array &&
                    type == UniformType.CheckBox ->
                FieldType.CheckBox to -1

            type2 == ResponseType.Array &&
                    type == UniformType.Flexible ->
                FieldType.Flexible to -1

            // This matches Radio whatever the response type is.
            type == UniformType.Radio ->
                FieldType.Radio to -1

            // This rule must precede the plain Select rule, or a Select with lazyLoad set would
            // never reach LazyLoading.
            from.lazyLoad != null &&
                    type == UniformType.Select ->
                FieldType.LazyLoading to -1

            type == UniformType.Select ->
                FieldType.Select to -1

            type == UniformType.FileUpload &&
                    type2 == ResponseType.File ->
                FieldType.FileUpload to -1

            // This is checked after Radio and Select, so a Radio with a Date response still maps
            // to Radio.
            type2 == ResponseType.Date ->
                FieldType.Date to -1

            type2 == ResponseType.Label ->
                FieldType.Label to -1

            type == UniformType.Text ->
                FieldType.Text to 1

            type == UniformType.TextArea ->
                FieldType.TextArea to -1

            type2 == ResponseType.GeoPoint ->
                FieldType.Location to -1

            type2 == ResponseType.Object ->
                FieldType.Object to -1


            else ->
                FieldType.Unknown to -1
        }
    }


}
