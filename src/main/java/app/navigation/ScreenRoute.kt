/*
 * Holds every screen's route template, with {name} placeholders for the arguments, plus builders
 * that fill those templates into concrete paths. Each builder interpolates its values as they are,
 * with no encoding, so a value containing "/" adds path segments.
 */
package app.navigation

sealed class ScreenRoute(val route:String){
    object HomeScreen: ScreenRoute("home")
    object MoreScreen: ScreenRoute("more")
    object MyOrdersScreen: ScreenRoute("myorders")
    object NotificationsScreen: ScreenRoute("notifications/{hideServiceTable}") {
        /**
         * A Boolean prints as "true" or "false", e.g. "notifications/true".
         */
        fun notificationsRoute(hideServiceTable: Boolean): String
        {
            return "notifications/$hideServiceTable"
        }
    }
    object StateScreen: ScreenRoute("state/{slug}/{ID}") {
        fun stateRoute(slug: String, ID: String): String
        {
            return "state/$slug/$ID"
        }
    }
    object SearchHomeScreen: ScreenRoute("searchHome")
    object ListScreen: ScreenRoute("list/{slug}/{label}/{hideServiceTable}") {
        /**
         * Parameters come in a different order from the path: listRoute("Bills", true, "water")
         * gives "list/water/Bills/true". allServices fills the {hideServiceTable} slot.
         */
        fun listRoute(label: String, allServices: Boolean, slug: String): String
        {
            return "list/$slug/$label/$allServices"
        }
    }
    object DetailsScreen: ScreenRoute("details/{slug}/{ID}") {
        fun detailsRoute(ID: String, slug: String): String
        {
            return "details/$slug/$ID"
        }
    }
    object FormScreen: ScreenRoute("form/{hideServiceTable}/{slug}/{label}") {
        fun formRoute(hideServiceTable: Boolean, label: String, slug: String): String
        {
            // An empty label drops the last segment: formRoute(false, "", "gas") gives
            // "form/false/gas", three segments against the template's four.
            return if (label.isEmpty()) {
                "form/$hideServiceTable/$slug"
            } else {
                "form/$hideServiceTable/$slug/$label"
            }
        }
    }
    object PaymentDetailsScreen: ScreenRoute("paymentDetails/{slug}/{ID}/{activityId}") {
        fun paymentDetailsRoute(slug: String, ID: String, activityId:String): String
        {
            return "paymentDetails/$slug/$ID/$activityId"
        }
    }
    object PayBillsScreen: ScreenRoute(
        "payBills/{hideServiceTable}/{slug}/{ID}/{id}/{activityId}/{activityName}"
    ) {
        /**
         * orderId fills the {ID} slot and id fills {id}.
         */
        fun payBillsRoute(
            hideServiceTable: Boolean, slug: String, orderId: String, id: String,
            activityId:String, activityName: String,
        ): String {
            return "payBills/$hideServiceTable/$slug/$orderId/$id/$activityId" +
                    "/$activityName"
        }
    }
    object ReportScreen: ScreenRoute("report")
    object ProfileScreen: ScreenRoute("profile")
    object EditProfileScreen: ScreenRoute("editProfile")
    object ChangePasswordScreen: ScreenRoute("changePassword")
}
