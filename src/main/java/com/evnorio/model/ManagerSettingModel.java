/*
 * Holds one record of manager and store settings that Gson reads from or writes to JSON, with each
 * field bound to a snake_case key through @SerializedName. Every field is a String, so values that
 * look like numbers, flags, coordinates or timestamps stay as text, and the code that reads them
 * has to parse them. The class has no logic of its own. Callers fill it through Gson or the
 * setters and read it back through the getters, with no checks, defaults or conversions in
 * between.
 */
package com.evnorio.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ManagerSettingModel {


    @SerializedName("app_id")
    @Expose
    private String appId;
    @SerializedName("manager_id")
    @Expose
    private String managerId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("whats_app_number")
    @Expose
    private String whatsAppNumber;
    /**
     * The password and redeemPassword values are stored and returned exactly as received. Nothing
     * in this class transforms them.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("redeem_password")
    @Expose
    private String redeemPassword;
    @SerializedName("enk_key")
    @Expose
    private String enkKey;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * The keys "latitute" and "longitute" must match the incoming JSON character for character.
     * Changing their spelling in the annotations would leave both fields null after parsing.
     */
    @SerializedName("latitute")
    @Expose
    private String latitute;
    @SerializedName("longitute")
    @Expose
    private String longitute;
    @SerializedName("store_name")
    @Expose
    private String storeName;
    @SerializedName("store_short_description")
    @Expose
    private String storeShortDescription;
    @SerializedName("store_image")
    @Expose
    private String storeImage;
    @SerializedName("store_description")
    @Expose
    private String storeDescription;
    /**
     * storeDiscountPer arrives as text. A caller that needs a number must parse it and deal with
     * null or non-numeric values itself.
     */
    @SerializedName("store_discount_per")
    @Expose
    private String storeDiscountPer;
    @SerializedName("facebook_app_secret")
    @Expose
    private String facebookAppSecret;
    @SerializedName("android_token")
    @Expose
    private String androidToken;
    @SerializedName("ios_token")
    @Expose
    private String iosToken;
    /**
     * Opening hours, closing hours and the time-slot settings below are kept as raw strings. No
     * format is checked here, so a malformed value passes through unchanged.
     */
    @SerializedName("opening_hours")
    @Expose
    private String openingHours;
    @SerializedName("closing_hours")
    @Expose
    private String closingHours;
    @SerializedName("time_interval")
    @Expose
    private String timeInterval;
    @SerializedName("number_of_items")
    @Expose
    private String numberOfItems;
    @SerializedName("time_slot_limit_by")
    @Expose
    private String timeSlotLimitBy;
    @SerializedName("shift_delivery_hours")
    @Expose
    private String shiftDeliveryHours;
    @SerializedName("order_before_hours")
    @Expose
    private String orderBeforeHours;
    /**
     * The pricing fields come in pairs: minimum order, delivery cost, free-delivery threshold and
     * free-delivery time inside the zone, plus the same values outside the zone. The class does
     * not relate or validate them against each other, so each value is independent.
     */
    @SerializedName("minimum_order")
    @Expose
    private String minimumOrder;
    @SerializedName("minimum_order_pickup")
    @Expose
    private String minimumOrderPickup;
    @SerializedName("pre_order")
    @Expose
    private String preOrder;
    @SerializedName("price_over_delivery_free")
    @Expose
    private String priceOverDeliveryFree;
    @SerializedName("delivery_free_time")
    @Expose
    private String deliveryFreeTime;
    @SerializedName("delivery_cost")
    @Expose
    private String deliveryCost;
    @SerializedName("minimum_order_outside_zone")
    @Expose
    private String minimumOrderOutsideZone;
    @SerializedName("delivery_cost_outside_zone")
    @Expose
    private String deliveryCostOutsideZone;
    @SerializedName("price_over_delivery_free_outside_zone")
    @Expose
    private String priceOverDeliveryFreeOutsideZone;
    @SerializedName("delivery_free_time_outside_zone")
    @Expose
    private String deliveryFreeTimeOutsideZone;
    /**
     * Flag-like fields such as this one are Strings, not booleans. Gson's String adapter turns a
     * JSON true into "true" and a JSON 1 into "1". Callers that test a flag must therefore compare
     * against the exact text the server sends.
     */
    @SerializedName("is_deliver_outside_the_zone")
    @Expose
    private String isDeliverOutsideTheZone;
    @SerializedName("preparation_time")
    @Expose
    private String preparationTime;

    /**
     * These accessors sit among the field declarations, but Gson binds through the annotated
     * fields rather than through accessors or declaration order. Their position has no effect on
     * parsing or output.
     */
    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    /**
     * Fields declared after the accessors are mapped like the earlier ones, because Gson finds
     * every declared field by reflection whatever its position in the class.
     */
    @SerializedName("is_checkout_store")
    @Expose
    private String isCheckoutStore;
    @SerializedName("is_delivery_available")
    @Expose
    private String isDeliveryAvailable;
    @SerializedName("is_autocomplete_order")
    @Expose
    private String isAutocompleteOrder;
    /**
     * Notification titles and the booking topic are plain text values passed through as received.
     */
    @SerializedName("topic_notification_1_title")
    @Expose
    private String topicNotification1Title;
    @SerializedName("topic_notification_2_title")
    @Expose
    private String topicNotification2Title;
    @SerializedName("topic_booking_notification")
    @Expose
    private String topicBookingNotification;
    @SerializedName("text_reject")
    @Expose
    private String textReject;
    @SerializedName("crust_name")
    @Expose
    private String crustName;
    @SerializedName("format_name")
    @Expose
    private String formatName;
    /**
     * The commission percentage and the invite discount and earn amounts are textual. For example,
     * "10" must be parsed before any arithmetic, and parsing null or "" throws a
     * NumberFormatException.
     */
    @SerializedName("commission_percentage")
    @Expose
    private String commissionPercentage;
    @SerializedName("invite_discount_amount")
    @Expose
    private String inviteDiscountAmount;
    @SerializedName("invite_earn_amount")
    @Expose
    private String inviteEarnAmount;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("privacy_policy")
    @Expose
    private String privacyPolicy;
    @SerializedName("password_string_title")
    @Expose
    private String passwordStringTitle;
    @SerializedName("customtext")
    @Expose
    private String customtext;
    @SerializedName("welcome_text")
    @Expose
    private String welcomeText;
    /**
     * The update flag and the platform version fields are strings. Compared with String.compareTo,
     * "10" sorts before "9", so a numeric version check needs parsing first.
     */
    @SerializedName("is_system_update")
    @Expose
    private String isSystemUpdate;
    @SerializedName("android_version")
    @Expose
    private String androidVersion;
    @SerializedName("ios_version")
    @Expose
    private String iosVersion;
    @SerializedName("is_group_show")
    @Expose
    private String isGroupShow;
    @SerializedName("is_timeslot_disabled")
    @Expose
    private String isTimeslotDisabled;
    @SerializedName("lang_code")
    @Expose
    private String langCode;
    @SerializedName("website_url")
    @Expose
    private String websiteUrl;
    @SerializedName("facebook_url")
    @Expose
    private String facebookUrl;
    @SerializedName("instagram_url")
    @Expose
    private String instagramUrl;
    @SerializedName("youtube_url")
    @Expose
    private String youtubeUrl;
    /**
     * The creation and modification timestamps stay as the raw strings from the JSON. They are not
     * turned into date types.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("modified_at")
    @Expose
    private String modifiedAt;

    /**
     * Like every accessor in this class, these read or replace the backing field with no
     * validation. A field set to null is left out of Gson output unless the Gson instance enables
     * serializeNulls.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWhatsAppNumber() {
        return whatsAppNumber;
    }

    public void setWhatsAppNumber(String whatsAppNumber) {
        this.whatsAppNumber = whatsAppNumber;
    }

    /**
     * Returns the stored text unchanged.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRedeemPassword() {
        return redeemPassword;
    }

    public void setRedeemPassword(String redeemPassword) {
        this.redeemPassword = redeemPassword;
    }

    public String getEnkKey() {
        return enkKey;
    }

    public void setEnkKey(String enkKey) {
        this.enkKey = enkKey;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * The coordinate is text. Double.parseDouble turns it into a number, but throws
     * NumberFormatException for non-numeric text and NullPointerException for null.
     */
    public String getLatitute() {
        return latitute;
    }

    public void setLatitute(String latitute) {
        this.latitute = latitute;
    }

    /**
     * Same handling as the latitute value: parse before use, and check for null first.
     */
    public String getLongitute() {
        return longitute;
    }

    public void setLongitute(String longitute) {
        this.longitute = longitute;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreShortDescription() {
        return storeShortDescription;
    }

    public void setStoreShortDescription(String storeShortDescription) {
        this.storeShortDescription = storeShortDescription;
    }

    public String getStoreImage() {
        return storeImage;
    }

    public void setStoreImage(String storeImage) {
        this.storeImage = storeImage;
    }

    public String getStoreDescription() {
        return storeDescription;
    }

    public void setStoreDescription(String storeDescription) {
        this.storeDescription = storeDescription;
    }

    public String getStoreDiscountPer() {
        return storeDiscountPer;
    }

    public void setStoreDiscountPer(String storeDiscountPer) {
        this.storeDiscountPer = storeDiscountPer;
    }

    public String getFacebookAppSecret() {
        return facebookAppSecret;
    }

    public void setFacebookAppSecret(String facebookAppSecret) {
        this.facebookAppSecret = facebookAppSecret;
    }

    public String getAndroidToken() {
        return androidToken;
    }

    public void setAndroidToken(String androidToken) {
        this.androidToken = androidToken;
    }

    public String getIosToken() {
        return iosToken;
    }

    public void setIosToken(String iosToken) {
        this.iosToken = iosToken;
    }

    public String getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(String openingHours) {
        this.openingHours = openingHours;
    }

    public String getClosingHours() {
        return closingHours;
    }

    public void setClosingHours(String closingHours) {
        this.closingHours = closingHours;
    }

    public String getTimeInterval() {
        return timeInterval;
    }

    public void setTimeInterval(String timeInterval) {
        this.timeInterval = timeInterval;
    }

    public String getNumberOfItems() {
        return numberOfItems;
    }

    public void setNumberOfItems(String numberOfItems) {
        this.numberOfItems = numberOfItems;
    }

    public String getTimeSlotLimitBy() {
        return timeSlotLimitBy;
    }

    public void setTimeSlotLimitBy(String timeSlotLimitBy) {
        this.timeSlotLimitBy = timeSlotLimitBy;
    }

    public String getShiftDeliveryHours() {
        return shiftDeliveryHours;
    }

    public void setShiftDeliveryHours(String shiftDeliveryHours) {
        this.shiftDeliveryHours = shiftDeliveryHours;
    }

    public String getOrderBeforeHours() {
        return orderBeforeHours;
    }

    public void setOrderBeforeHours(String orderBeforeHours) {
        this.orderBeforeHours = orderBeforeHours;
    }

    /**
     * Minimum-order values are text, so compare them numerically only after parsing. As strings,
     * "100" sorts before "50".
     */
    public String getMinimumOrder() {
        return minimumOrder;
    }

    public void setMinimumOrder(String minimumOrder) {
        this.minimumOrder = minimumOrder;
    }

    public String getMinimumOrderPickup() {
        return minimumOrderPickup;
    }

    public void setMinimumOrderPickup(String minimumOrderPickup) {
        this.minimumOrderPickup = minimumOrderPickup;
    }

    public String getPreOrder() {
        return preOrder;
    }

    public void setPreOrder(String preOrder) {
        this.preOrder = preOrder;
    }

    public String getPriceOverDeliveryFree() {
        return priceOverDeliveryFree;
    }

    public void setPriceOverDeliveryFree(String priceOverDeliveryFree) {
        this.priceOverDeliveryFree = priceOverDeliveryFree;
    }

    public String getDeliveryFreeTime() {
        return deliveryFreeTime;
    }

    public void setDeliveryFreeTime(String deliveryFreeTime) {
        this.deliveryFreeTime = deliveryFreeTime;
    }

    public String getDeliveryCost() {
        return deliveryCost;
    }

    public void setDeliveryCost(String deliveryCost) {
        this.deliveryCost = deliveryCost;
    }

    public String getMinimumOrderOutsideZone() {
        return minimumOrderOutsideZone;
    }

    public void setMinimumOrderOutsideZone(String minimumOrderOutsideZone) {
        this.minimumOrderOutsideZone = minimumOrderOutsideZone;
    }

    public String getDeliveryCostOutsideZone() {
        return deliveryCostOutsideZone;
    }

    public void setDeliveryCostOutsideZone(String deliveryCostOutsideZone) {
        this.deliveryCostOutsideZone = deliveryCostOutsideZone;
    }

    public String getPriceOverDeliveryFreeOutsideZone() {
        return priceOverDeliveryFreeOutsideZone;
    }

    public void setPriceOverDeliveryFreeOutsideZone(String priceOverDeliveryFreeOutsideZone) {
        this.priceOverDeliveryFreeOutsideZone = priceOverDeliveryFreeOutsideZone;
    }

    public String getDeliveryFreeTimeOutsideZone() {
        return deliveryFreeTimeOutsideZone;
    }

    public void setDeliveryFreeTimeOutsideZone(String deliveryFreeTimeOutsideZone) {
        this.deliveryFreeTimeOutsideZone = deliveryFreeTimeOutsideZone;
    }

    /**
     * The returned text depends on the JSON type the server used. A JSON 1 yields "1" and a JSON
     * true yields "true", so a check such as "1".equals(value) only matches the numeric form.
     */
    public String getIsDeliverOutsideTheZone() {
        return isDeliverOutsideTheZone;
    }

    public void setIsDeliverOutsideTheZone(String isDeliverOutsideTheZone) {
        this.isDeliverOutsideTheZone = isDeliverOutsideTheZone;
    }

    public String getPreparationTime() {
        return preparationTime;
    }

    public void setPreparationTime(String preparationTime) {
        this.preparationTime = preparationTime;
    }

    /**
     * Returns the flag as the raw string, or null when the key was absent.
     */
    public String getIsCheckoutStore() {
        return isCheckoutStore;
    }

    public void setIsCheckoutStore(String isCheckoutStore) {
        this.isCheckoutStore = isCheckoutStore;
    }

    public String getIsDeliveryAvailable() {
        return isDeliveryAvailable;
    }

    public void setIsDeliveryAvailable(String isDeliveryAvailable) {
        this.isDeliveryAvailable = isDeliveryAvailable;
    }

    public String getIsAutocompleteOrder() {
        return isAutocompleteOrder;
    }

    public void setIsAutocompleteOrder(String isAutocompleteOrder) {
        this.isAutocompleteOrder = isAutocompleteOrder;
    }

    public String getTopicNotification1Title() {
        return topicNotification1Title;
    }

    public void setTopicNotification1Title(String topicNotification1Title) {
        this.topicNotification1Title = topicNotification1Title;
    }

    public String getTopicNotification2Title() {
        return topicNotification2Title;
    }

    public void setTopicNotification2Title(String topicNotification2Title) {
        this.topicNotification2Title = topicNotification2Title;
    }

    public String getTopicBookingNotification() {
        return topicBookingNotification;
    }

    public void setTopicBookingNotification(String topicBookingNotification) {
        this.topicBookingNotification = topicBookingNotification;
    }

    public String getTextReject() {
        return textReject;
    }

    public void setTextReject(String textReject) {
        this.textReject = textReject;
    }

    public String getCrustName() {
        return crustName;
    }

    public void setCrustName(String crustName) {
        this.crustName = crustName;
    }

    public String getFormatName() {
        return formatName;
    }

    public void setFormatName(String formatName) {
        this.formatName = formatName;
    }

    /**
     * Returns the commission percentage as text, for example "12.5". The caller must parse it
     * before arithmetic.
     */
    public String getCommissionPercentage() {
        return commissionPercentage;
    }

    public void setCommissionPercentage(String commissionPercentage) {
        this.commissionPercentage = commissionPercentage;
    }

    public String getInviteDiscountAmount() {
        return inviteDiscountAmount;
    }

    public void setInviteDiscountAmount(String inviteDiscountAmount) {
        this.inviteDiscountAmount = inviteDiscountAmount;
    }

    public String getInviteEarnAmount() {
        return inviteEarnAmount;
    }

    public void setInviteEarnAmount(String inviteEarnAmount) {
        this.inviteEarnAmount = inviteEarnAmount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getPasswordStringTitle() {
        return passwordStringTitle;
    }

    public void setPasswordStringTitle(String passwordStringTitle) {
        this.passwordStringTitle = passwordStringTitle;
    }

    public String getCustomtext() {
        return customtext;
    }

    public void setCustomtext(String customtext) {
        this.customtext = customtext;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public String getIsSystemUpdate() {
        return isSystemUpdate;
    }

    public void setIsSystemUpdate(String isSystemUpdate) {
        this.isSystemUpdate = isSystemUpdate;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getIosVersion() {
        return iosVersion;
    }

    public void setIosVersion(String iosVersion) {
        this.iosVersion = iosVersion;
    }

    public String getIsGroupShow() {
        return isGroupShow;
    }

    public void setIsGroupShow(String isGroupShow) {
        this.isGroupShow = isGroupShow;
    }

    /**
     * Another string-typed flag: null means the key was absent, and any other value is whatever
     * text Gson produced from the JSON.
     */
    public String getIsTimeslotDisabled() {
        return isTimeslotDisabled;
    }

    public void setIsTimeslotDisabled(String isTimeslotDisabled) {
        this.isTimeslotDisabled = isTimeslotDisabled;
    }

    public String getLangCode() {
        return langCode;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    public String getYoutubeUrl() {
        return youtubeUrl;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    /**
     * The appId accessors come last, but they bind the first-declared field, mapped from the
     * "app_id" key.
     */
    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

}
