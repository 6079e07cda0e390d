package app.navigation

/**
 * Graph-level routes, kept distinct from the screen routes in ScreenRoute.
 */
sealed class RootRoute(val route: String){
    object HomeRoot : RootRoute("homeroot")
    object OrdersListRoot : RootRoute("orderslistroot")
    object MoreRoot : RootRoute("moreroot")
    object MyOrdersRoot : RootRoute("myordersroot")
    object NewsRoot : RootRoute("newsroot")
}
