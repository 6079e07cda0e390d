/*
 * Renders a labeled horizontal strip of upload thumbnails. FileUploadRow shows the label above a
 * LazyRow with one UploadThumbnail per file, and UploadThumbnail wraps either an icon or a
 * Coil-loaded image in a clickable MapSurface. Tapping any item passes that file's url to openUrl,
 * so PDF and image entries open the same way.
 */
package app.history

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.alsavel.model.response.FileUploadServerBody
import com.google.accompanist.coil.rememberCoilPainter
import app.map.MapSurface
import util.openUrl

@Composable
fun FileUploadRow(label:String,files:List<FileUploadServerBody>){

    Column(modifier = Modifier
        .padding(horizontal = 16.dp,vertical = 4.dp)
    ) {
        // Context is captured during composition because the onClick lambda runs later, outside
        // composition, where LocalContext cannot be read.
        var context = LocalContext.current;
        Text(text = label)
        LazyRow() {
            // Items are keyed by index, so with three files the lambda runs for 0, 1 and 2, each
            // looked up in files; an empty list shows only the label.
            items(files.size, itemContent = { item->
               var f = files.get(item);
                UploadThumbnail(
                    f.url,
                    pdf = f.isPdfFile(),
                    onClick = {
                        openUrl(
                            context = context,
                            url = f.url
                        );
                    }
                );
            });
        }
    }
}

@Composable
fun UploadThumbnail(imageUrl:String,pdf:Boolean = false,onClick:()->Unit = {}){
    // Each thumbnail is 150dp wide with an 8dp end gap, which spaces the items apart within the
    // row.
    MapSurface(
        modifier = Modifier
            .width(150.dp)
            .padding(top = 2.dp, end = 8.dp, bottom = 2.dp),
        onClick = onClick
    ) {
        // PDF entries request no image; an icon 75dp wide that fills the height is shown instead.
        if(pdf){
            Icon(imageVector
            = Icons.Filled.Add,
                contentDescription = "Add image",
                tint = MaterialTheme.colors.onSurface,
                modifier = Modifier
                    .width(75.dp)
                    .fillMaxHeight()
            )
        }else{
            // Crop scaling fills the surface and trims any overflow.
            Image(
                painter = rememberCoilPainter(
                    imageUrl
                ),
                contentDescription = null, // decorative element
                contentScale = ContentScale.Crop
            );
        }
    }
}
