/*
 * A Gson type token that keeps the generic ArrayList<FileUploadServerBody> type, which erasure
 * would otherwise lose at runtime.
 */
package app.fieldmap

import com.alsavel.model.response.FileUploadServerBody
import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class FileUploadListType : TypeToken<ArrayList<FileUploadServerBody>>()
