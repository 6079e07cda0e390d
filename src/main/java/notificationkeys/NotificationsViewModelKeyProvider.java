package notificationkeys;

public final class NotificationsViewModelKeyProvider implements provision.KeyProvider {
    /** The key is the view model's class name. */
    public static String provide() {
        return "com.alsavel.ncedc.ui.more.notification.NotificationsViewModel";
    }
}
