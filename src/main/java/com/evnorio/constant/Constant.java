/*
 * Holds the app-wide fixed values that code compares against or sends: language codes,
 * file-sharing settings, broadcast action names, server status and order-type strings, user types,
 * fragment tags, store manager ids and request codes. The values are plain literals, so any check
 * against them depends on an exact, case-sensitive match with the text the server or another
 * component uses.
 */
package com.evnorio.constant;

public class Constant {
    /**
     * "it" matches the fallback language MyAndroidApp uses when no "LANG_CODE" preference is
     * saved.
     */
    public static final String LANG_CODE_ITALIAN = "it";
    public static final String LANG_CODE_GERMAN = "de";
    public static final String PACKAGE_NAME = "com.evnorio";
    /**
     * This resolves to "com.evnorio.myfileprovider". It must equal the authorities
     * value declared for the provider in the manifest.
     */
    public static final String SHARED_PROVIDER_AUTHORITY = PACKAGE_NAME + ".myfileprovider";
    public static final String SHARED_FOLDER = "shared";
    public static final String CURRENCY_SYMBOL = "\u20AC";
    public static final int FCM_UPDATE_TIMER_INTERVAL = 86400;
    /**
     * MessageBroadcastReceiver sends this action, so a receiver must register for this exact
     * string to be told of incoming notifications.
     */
    public static final String APP_NOTIFICATION_COMES = "APP_NOTIFICATION_COMES";
    public static final String APP_NOTIFICATION_RECEIVE = "APP_NOTIFICATION_RECEIVE";
    public static final String DEVICE_TYPE_ANDROID = "Android";
    public static final String RESPONSE_RESULT_YES = "YES";
    public static final String API_BASE_URL = "https://backend.example/FoodManagerAdmin/index.php/ApiManagerV1/";
    public static final String COUNTER_PLUS = "plus";
    public static final String COUNTER_MINUS = "minus";

    public static final String USER_TYPE_ADMIN = "Manager";
    public static final String USER_TYPE_RIDER = "Rider";
    public static final String NOTIFICATION_SOUND_DEFAULT = "soundnotify";
    public static final String NOTIFICATION_SOUND_DOORBELL = "Doorbell";
    public static final String NOTIFICATION_SOUND_BOOKING = "soundbookingnotify";
    public static final String FRAG_HOME = "FRAG_HOME";
    public static final String FRAG_PRODUCT = "FragProductList";
    public static final String FRAG_MESSAGES = "FragMessages";
    public static final String FRAG_WORKING_HOUR = "FragWorkingHourList";


    /**
     * Each status appears twice, once in Italian wording under the _STRING names and once as an
     * English word; an equals check between values from different sets never matches.
     */
    public static final String STATUS_ACTIVE_STRING = "Attivo";
    public static final String STATUS_INACTIVE_STRING = "Non attivo";
    public static final String STATUS_ACTIVE = "Active";
    public static final String STATUS_INACTIVE = "Inactive";

    /**
     * Order statuses are capitalized words, while the booking statuses below are lowercase, and
     * String.equals treats those cases as different.
     */
    public static final String ORDER_STATUS_PAYMENT_PENDING = "Payment Pending";
    public static final String ORDER_STATUS_PENDING = "Pending";
    public static final String ORDER_STATUS_CONFIRMED = "Confirmed";
    public static final String ORDER_STATUS_CANCEL = "Rejected";
    public static final String ORDER_STATUS_PAYMENT_FAILED = "Payment Failed";
    public static final String ORDER_STATUS_DELIVERED = "Delivered";

    public static final String BOOKING_STATUS_PENDING = "pending";
    public static final String BOOKING_STATUS_COMPLETE = "complete";
    public static final String BOOKING_STATUS_REJECT = "reject";

    /**
     * The first two order types are English words and the _DATA pair is Italian wording; compare a
     * value only against constants from the matching pair.
     */
    public static final String ORDER_TYPE_HOME_STRING = "Home Delivery";
    public static final String ORDER_TYPE_PICK_UP = "Withdrawal";
    public static final String ORDER_TYPE_HOME_DATA = "Consegna a domicilio";
    public static final String ORDER_TYPE_SHOP_DATA = "Ritiro io";


    /**
     * Manager ids are held as strings, so checks against them compare text with equals rather than
     * numbers.
     */
    public static final String DEMO_MANAGER_ID = "4";
    public static final String NAPULE_DELIVERY_ITALIA_MANAGER_ID = "13";
    /**
     * This constant and the next hold the same value, so a check against either matches the same
     * manager.
     */
    public static final String SOKETO_MANAGER_ID = "35";
    public static final String SOKETO_PARENT_MANAGER_ID = "35";
    public static final String SOKETO_STORE_NAME = "SoKeto.it";
    public static final String SUPER_MANAGER_ID = "39";
    public static final String NAPULE_DUE_MANAGER_ID = "52";
    /**
     * These two constants also share one value and cannot be told apart in a comparison.
     */
    public static final String ITAL_DELIVERY_PARENT_MANAGER_ID = "51";
    public static final String ITAL_DELIVERY_MANAGER_ID = "51";
    public static final String DIVINA_MANAGER_ID = "19";
    public static final String PIZARO_UPDATE_PENDING_ORDER = "PIZARO_UPDATE_PENDING_ORDER";
    public static final String PIZARO_UPDATE_PENDING_ORDER_EXPELICIT = "PIZARO_UPDATE_PENDING_ORDER_EXPELICIT";
    public static final String ORDINA_EASY_MANAGER_ID = "44";
    public static final String EIGHTEEN_B_MANAGER_ID = "58";
    public static final String MANGIAFUOCO_MANAGER_ID = "69";

    /**
     * The two request codes differ, so a result handler comparing against them can tell a camera
     * capture from a gallery pick.
     */
    public static final int CAPTURE_IMAGE_REQUEST_CODE = 1966;
    public static final int GALLERY_REQUEST_CODE = 1965;

}
