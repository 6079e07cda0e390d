/*
 * Holds the route strings for the nested graphs; OrderDetails reuses the details screen template.
 */
package app.navigation

sealed class RootRoute(val route: String){
    object HomeRoot : RootRoute("homeroot")
    /** An order's details: details/{slug}/{ID}. */
    object OrderDetails : RootRoute(ScreenRoute.DetailsScreen.route) {
        /**
         * Arguments pass through in this order, so createRoute("7", "tax") gives "details/tax/7".
         */
        fun createRoute(ID: String, slug: String): String = ScreenRoute.DetailsScreen.detailsRoute(ID, slug)
    }
    object OrdersListRoot : RootRoute("orderslistroot")
    object MoreRoot : RootRoute("moreroot")
    object MyOrdersRoot : RootRoute("myordersroot")
    object NewsRoot : RootRoute("newsroot")
}
