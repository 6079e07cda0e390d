/*
 * Names the kinds of form fields and the type strings that identify them.
 */
package com.alsavel.model

enum class FieldType(val typeName: String) {
    Text("text"),
    Password("password"),
    Number("number"),
    Label("label"),
    TextArea("textarea"),
    Select("select"),
    Array("array"),
    CheckBox("checkbox"),
    Radio("radio"),
    FileUpload("fileUpload"),
    Date("date"),
    Location("GeoPoint"),
    Object("Object"),
    LazyLoading("LazyLoading"),
    Flexible("Flexible"),
    Unknown("Not Implemented"),
    PaymentNumber("PaymentNumber"),
    Local("PaymentSchema")
    ;
    companion object{
        /**
         * Returns the first constant whose typeName equals name exactly and case-sensitively. For
         * example, GeoPoint gives Location, while geopoint or any unlisted string gives null.
         */
        fun typeOf(name: String): FieldType? {
            return values().find { it.typeName == name }
        }
    }

}
