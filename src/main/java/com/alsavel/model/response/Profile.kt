/*
 * Models a user profile that Gson fills from JSON and that Android can pass between components as
 * a Parcel. Profile nests Notification, Meta and BlockInfo, each its own Parcelable, and also
 * holds ClientHooksData and ResetPasswordOTP values. Profile.writeToParcel writes every field in a
 * fixed order, and CREATOR.createFromParcel reads them back in exactly that order, so the two must
 * always be edited together. Nested objects are written inline through their own writeToParcel and
 * read back by calling their CREATOR directly, with no class name stored in the parcel.
 */
package com.alsavel.model.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.alsavel.model.core.ApiResponse
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and Gson leaves absent JSON keys at these defaults. Parameters without SerializedName, such as
 * secondName or nationality, are matched by Gson under their own field names. Note that "id" and
 * "ID" are separate JSON keys mapped to id and iD.
 */
@Keep
data class Profile(
    @SerializedName("id")
    val id: String = "",
    @SerializedName("username")
    val username: String = "",
    @SerializedName("firstName")
    val firstName: String = "",
    @SerializedName("lastName")
    val lastName: String = "",
    val secondName: String = "",
    val thirdName: String = "",
    @SerializedName("email")
    val email: String = "",
    @SerializedName("nationalId")
    val nationalId: String = "",
    @SerializedName("passportId")
    val passportId: String = "",
    @SerializedName("country")
    val country: String = "",
    @SerializedName("paymentNos")
    val paymentNos: List<String> = listOf(),
    @SerializedName("userSlug")
    val userSlug: String = "",
    @SerializedName("rolesIds")
    val rolesIds: List<Any?> = listOf(),
    @SerializedName("attachedFiles")
    val attachedFiles: List<Any?> = listOf(),
    @SerializedName("disabled")
    val disabled: Boolean = false,
    @SerializedName("notification")
    val notification: Notification=Notification(),
    @SerializedName("meta")
    val meta: Meta =Meta(),
    @SerializedName("blockInfo")
    val blockInfo: BlockInfo =BlockInfo(),
    @SerializedName("ID")
    val iD: Int = 0,
    @SerializedName("createdAt")
    val createdAt: String = "",
    @SerializedName("updatedAt")
    val updatedAt: String = "",
    @SerializedName("area")
    val area: String = "",
    @SerializedName("roles")
    val roles: List<Any?> = listOf(),
    @SerializedName("emailVerified")
    val emailVerified: Boolean = false,
    val clientHooksData: ClientHooksData=ClientHooksData(),
    val nationality: String = "",
    val resetPasswordOTP: ResetPasswordOTP =ResetPasswordOTP()
) : Parcelable, ApiResponse {

    // Compares nationality with a fixed literal, ignoring case, so a differently cased value still
    // returns true.
    fun isEgyptian():Boolean{
        return nationality.equals("مصري", true)
    }

    companion object {
        /**
         * Shared all-defaults instance; as a data class it is immutable, so handing it out in many
         * places is harmless.
         */
        val EMPTY = Profile()

        /**
         * Android looks up this static field by name when unparcelling, which is why it needs
         * JvmField rather than a companion getter.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = object : Parcelable.Creator<Profile> {
            override fun createFromParcel(source: android.os.Parcel): Profile {
                // Reads fields in the same order writeToParcel wrote them. The non-null assertions
                // hold because every string was written from a non-null property. Each Any list is
                // read as a count followed by that many values, so rolesIds of two items arrives
                // as 2 and then two readValue calls.
                return Profile(
                    id=source.readString()!!,
                    username=source.readString()!!,
                    firstName=source.readString()!!,
                    lastName=source.readString()!!,
                    secondName=source.readString()!!,
                    thirdName=source.readString()!!,
                    email=source.readString()!!,
                    nationalId=source.readString()!!,
                    passportId=source.readString()!!,
                    country=source.readString()!!,
                    paymentNos=source.createStringArrayList()!!,
                    userSlug=source.readString()!!,
                    rolesIds=List<Any?>(source.readInt()) { source.readValue(Profile::class.java.classLoader) },
                    attachedFiles=List<Any?>(source.readInt()) { source.readValue(Profile::class.java.classLoader) },
                    disabled=source.readInt() != 0,
                    notification=Notification.CREATOR.createFromParcel(source),
                    meta = Meta.CREATOR.createFromParcel(source),
                    blockInfo = BlockInfo.CREATOR.createFromParcel(source),
                    iD = source.readInt(),
                    createdAt=source.readString()!!,
                    updatedAt =source.readString()!!,
                    area =source.readString()!!,
                    roles = List<Any?>(source.readInt()) { source.readValue(Profile::class.java.classLoader) },
                    emailVerified = source.readInt() != 0,
                    clientHooksData = source.readSerializable() as ClientHooksData,
                    nationality=source.readString()!!,
                    resetPasswordOTP=ResetPasswordOTP.CREATOR.createFromParcel(source),
                )
            }

            // Used by the framework to allocate typed arrays of Profile; slots start as null.
            override fun newArray(size: Int): Array<Profile?> {
                return arrayOfNulls(size)
            }
        }
    }
    // Zero means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Any added, removed or reordered write here needs the matching change in createFromParcel, or
    // every later field is read from the wrong bytes.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(username)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(secondName)
        dest.writeString(thirdName)
        dest.writeString(email)
        dest.writeString(nationalId)
        dest.writeString(passportId)
        dest.writeString(country)
        dest.writeStringList(paymentNos)
        dest.writeString(userSlug)
        // The size is written first so the reader knows how many readValue calls to make;
        // writeValue throws at runtime for element types Parcel cannot marshal.
        dest.writeInt(rolesIds.size)
        rolesIds.forEach {
            dest.writeValue(it)
        }
        dest.writeInt(attachedFiles.size)
        attachedFiles.forEach {
            dest.writeValue(it)
        }
        // Booleans travel as ints, 1 for true and 0 for false, and the reader treats any nonzero
        // int as true.
        dest.writeInt(if (disabled) 1 else 0)
        // Nested objects are written without a type header, so createFromParcel must call each
        // CREATOR at exactly this position.
        notification.writeToParcel(dest,flags)
        meta.writeToParcel(dest,flags)
        blockInfo.writeToParcel(dest,flags)
        dest.writeInt(iD)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(area)
        dest.writeInt(roles.size)
        roles.forEach {
            dest.writeValue(it)
        }
        dest.writeInt(if (emailVerified) 1 else 0)
        // Written as a Serializable and cast back on read, so a value of another type would raise
        // ClassCastException there.
        dest.writeSerializable(clientHooksData)
        dest.writeString(nationality)
        resetPasswordOTP.writeToParcel(dest,flags)
    }

    // Holds the list found under the JSON key "*", parcelled as a plain string list.
    @Keep
    data class Notification(
        @SerializedName("*")
        val x: List<String> = listOf()
    ): Parcelable{
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Notification> = object : Parcelable.Creator<Notification> {
                override fun createFromParcel(source: Parcel): Notification {
                    // The non-null assertion holds because writeStringList always receives the
                    // non-null x.
                    return Notification(source.createStringArrayList()!!)
                }

                override fun newArray(size: Int): Array<Notification?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeStringList(x)
        }
    }

    // Holds a single remote identifier string, parcelled as one string.
    @Keep
    data class Meta(
        @SerializedName("remoteId")
        val remoteId: String = ""
    ): Parcelable{
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Meta> = object : Parcelable.Creator<Meta> {
                override fun createFromParcel(source: Parcel): Meta {
                    return Meta(source.readString()!!)
                }

                override fun newArray(size: Int): Array<Meta?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(remoteId)
        }
    }

    // Describes whether and how the user is blocked; services follows the same count-then-values
    // scheme as Profile's lists.
    @Keep
    data class BlockInfo(
        @SerializedName("blocked")
        val blocked: Boolean = false,
        @SerializedName("services")
        val services: List<Any?> = listOf(),
        @SerializedName("fromAllServices")
        val fromAllServices: Boolean = false,
        @SerializedName("unblockReason")
        val unblockReason: String = ""
    ): Parcelable{
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BlockInfo> = object : Parcelable.Creator<BlockInfo> {
                // Reads in the order writeToParcel wrote: blocked, the services count and items,
                // fromAllServices, then unblockReason.
                override fun createFromParcel(source: Parcel): BlockInfo {
                    return BlockInfo(
                        blocked= source.readInt() != 0,
                        services= List<Any?>(source.readInt()) { source.readValue(BlockInfo::class.java.classLoader) },
                        fromAllServices= source.readInt() != 0,
                        unblockReason= source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<BlockInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Kept in step with createFromParcel above; reordering these writes breaks reading of both
         * BlockInfo and every Profile field after it.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(if (blocked) 1 else 0)
            dest.writeInt(services.size)
            services.forEach {
                dest.writeValue(it)
            }
            dest.writeInt(if (fromAllServices) 1 else 0)
            dest.writeString(unblockReason)
        }
    }
}
