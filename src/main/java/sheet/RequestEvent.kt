package sheet

/** An event of a request screen, posted through MainViewModel.requestEvents. */
sealed class RequestEvent
