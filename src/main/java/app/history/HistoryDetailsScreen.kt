/*
 * Shows the stored details of one history order as a form-like summary. showHistoryDetails reads
 * the order result from orderDataLocal, hands the data map to HistoryViewModel through
 * updateCurrentOrder, and then collects the view model's fieldSchemas. String, date, select and
 * radio schemas become label/value InfoRows inside a bordered card. The remaining schemas are
 * drawn according to the type that SchemaFieldMapper gives them. A spinner replaces the card while
 * the schema map is null or empty.
 */
package app.history

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.alsavel.model.FieldType
import com.alsavel.model.OptionItem
import com.alsavel.model.Schema
import com.alsavel.ncedc.details.HistoryViewModel

import result.ApiResult
import app.fieldmap.SchemaFieldMapper
import app.map.CityMapView
import app.theme.CardBorderColor
import app.theme.ProgressIndicatorColor
import com.alsavel.model.response.FileUploadServerBody
import utils.convertMillisTo

@Composable
fun HistoryList(
    modifier: Modifier = Modifier,
    historyViewModel: HistoryViewModel
) {
    LazyColumn(modifier = modifier) {
        item {
            showHistoryDetails(historyViewModel)
        }
    }
}
@Composable
private  fun showHistoryDetails(model: HistoryViewModel) {
    val result = orderDataLocal.current
    // Nothing is rendered until orderDataLocal holds a Success, so loading and error states show an
    // empty list.
    if(result !is ApiResult.Success<*>) return
    @Suppress("UNCHECKED_CAST")
    model.updateCurrentOrder(result.data as Map<String, Any>)
    // The empty initial map makes the first frame take the spinner branch until fieldSchemas
    // emits, and the filters keep the emitted map's iteration order for the rows.
    val fieldsMap by model.fieldSchemas.collectAsState(initial = LinkedHashMap<String, Schema>())
    // Fields that are shown as label/value rows inside the card
    val fileAndLocationMap = fieldsMap?.filter { (_, schema) ->
        schema.isString() || schema.isDate() ||  schema.isSelect() || schema.isRadio()
    }

    Column(modifier = Modifier.fillMaxWidth()){

        when{
            // This branch is checked first, so an empty or null schema map shows the spinner and
            // never an empty card.
            fieldsMap.isNullOrEmpty() ->{
                CircularProgressIndicator(modifier = Modifier.size(40.dp), color = ProgressIndicatorColor)
            }

            fileAndLocationMap.isNullOrEmpty().not() ->{
                Spacer(modifier = Modifier.height(16.dp))
                Card(modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                    backgroundColor = MaterialTheme.colors.background,
                    border = BorderStroke(1.dp, CardBorderColor),
                    elevation = 8.dp){
                    Column{


                        // A non-null userInputs must hold at least one element, because first()
                        // throws on an empty list, and a null userInputs skips the row.
                        fileAndLocationMap?.forEach{ (_, schema) ->
                            schema.userInputs?.first()?.let {stringInput ->
                                val result = when{
                                    schema.isDate() -> {
                                        stringInput.toString().convertMillisTo(
                                            "dd - MM - yyy  hh:mm a")
                                    }
                                    else -> (stringInput as? OptionItem)?.label ?: stringInput.toString()
                                }
                                // For a date, a null from convertMillisTo falls back to a fixed
                                // text joined with the postfix. An OptionItem input shows its
                                // label, so an option labelled Red shows Red. Any other input
                                // shows its toString().
                                InfoRow(
                                    title = schema.label, value = result ?:( "Fix me" + schema.postfix)
                                )
                            }
                        }
                    }
                }
            }
            else -> {

            }
        }
        // Remaining fields are rendered according to their field type
        val updatedField = fieldsMap?.filter { schema ->
            (schema.value.isString().not() &&
                    schema.value.isDate().not() &&
                    schema.value.isSelect().not())
        }
        // An empty remainder draws nothing here, and the trailing spacer is still added.
        if(updatedField.isNullOrEmpty()){

        }
        else updatedField.forEach{map ->
            val fieldSchema = map.value

            // Only the first part of the mapper's pair picks the branch, and types with no branch
            // fall to else and draw nothing.
            when(SchemaFieldMapper.mapToFieldType(fieldSchema).first){
                FieldType.Text,
                FieldType.Number -> {
                    // With null userInputs the value is null and is printed as "null". A label
                    // Weight with input 12 and postfix kg reads "Weight :  12 kg".
                    val value = fieldSchema.userInputs?.first()
                    Text(
                        modifier = Modifier.padding(horizontal = 32.dp, vertical = 4.dp),
                        text = fieldSchema.label + " :  " + value +  " " + fieldSchema.postfix,
                    )
                }
                // A label field shows no user input, and it sits at half the horizontal indent of
                // a text row.
                FieldType.Label -> {
                    Text(
                        modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                        text = fieldSchema.label + " " + fieldSchema.postfix,
                    )
                }
                FieldType.FileUpload -> {
                    // A null list, from missing inputs or a failed cast, still draws the label; only
                    // an explicit empty list skips it.
                    @Suppress("UNCHECKED_CAST")
                    val filesList = fieldSchema.userInputs as? List<FileUploadServerBody>
                    if(filesList?.isEmpty() != true){
                        FileUploadRow(
                            label = fieldSchema.label,
                            files = filesList.orEmpty()
                        )
                    }

                }
                FieldType.Location -> {
                    val locationMap = fieldSchema
                        .userInputs
                        ?.first()
                        .let {
                            // A first input that is missing or is not a map gives null, so no map
                            // is drawn for that field.
                            it as? Map<String ,Number>
                        }
                    val latitude = locationMap?.get("lat")?.toDouble()
                    val longitude = locationMap?.get("lng")?.toDouble()

                    // A map is drawn only when both lat and lng are present. Any Number works, so
                    // an Int lat of 52 reaches CityMapView as "52.0".
                    if (latitude != null && longitude != null){
                        CityMapView(
                            label = fieldSchema.label,
                            latitude = latitude.toString(),
                            longitude = longitude.toString()
                        )
                    }
                }
                else -> {}
            }
        }

        // This gap is added after the last field row in every branch, including while the spinner
        // shows.
        Spacer(
            modifier = Modifier.height(72.dp))
    }
}
