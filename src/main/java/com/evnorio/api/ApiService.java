/*
 * Declares the Retrofit endpoints the app calls, each a form-encoded POST whose path is resolved
 * against the base URL of the Retrofit instance that creates it. Every parameter is a String sent
 * as a named form field, and each method returns a Call that the caller runs with execute or
 * enqueue. Replies are parsed into JsonArrayResponse or JsonObjectResponse wrappers, typed with a
 * model class where one is given and raw otherwise. Almost every request carries manager_id, and
 * list calls also send a start_limit field.
 */
package com.evnorio.api;

import com.evnorio.CommonBean.JsonArrayResponse;
import com.evnorio.CommonBean.JsonObjectResponse;
import com.evnorio.model.BookingHourListModel;
import com.evnorio.model.BookingListModel;
import com.evnorio.model.CategoryModel;
import com.evnorio.model.CompanyListModal;
import com.evnorio.model.DailyMenuOrderDetailModel;
import com.evnorio.model.DailyMenuOrderListModel;
import com.evnorio.model.ManagerSettingModel;
import com.evnorio.model.MessagesModel;
import com.evnorio.model.OrderDetailModel;
import com.evnorio.model.OrderListModel;
import com.evnorio.model.ProductDetailModel;
import com.evnorio.model.ProductListModel;
import com.evnorio.model.RiderModel;
import com.evnorio.model.StatisticsModel;
import com.evnorio.model.UserListModel;
import com.evnorio.model.UserModel;
import com.evnorio.model.WorkingHourDetailModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {


    /**
     * Sends the new order time with the manager, user and order ids; the reply is parsed without
     * an element type.
     */
    @FormUrlEncoded
    @POST("DoChangeDeliveryTimeByManager")
    Call<JsonArrayResponse> doChangeDeliveryTimeByManager(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                           @Field("order_id") String orderId, @Field("order_time") String orderTime);

    /**
     * Booking counterpart of the call above, keyed by booking_id and book_time, with the reply
     * parsed as a single BookingListModel object.
     */
    @FormUrlEncoded
    @POST("DoChangeBookingTimeByManager")
    Call<JsonObjectResponse<BookingListModel>> doChangeBookingTimeByManager(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                          @Field("booking_id") String bookingId, @Field("book_time") String bookingTime);

    /**
     * Sends only the three ids; no time or message text goes from the app.
     */
    @FormUrlEncoded
    @POST("senddeliverylatenotification")
    Call<JsonObjectResponse> sendDeliveryLateNotification(@Field("manager_id") String managerId, @Field("user_id") String userId,
                                                          @Field("order_id") String orderId);

    /**
     * Sends a company name rather than an order id, and parses the reply as a CompanyListModal
     * list.
     */
    @FormUrlEncoded
    @POST("sendPushOrderInDeliveryByCompanyName")
    Call<JsonArrayResponse<CompanyListModal>> sendPushNotification(@Field("manager_id") String managerId, @Field("company_name") String companyName);

    /**
     * Returns the same CompanyListModal list type that sendPushNotification parses, so both
     * screens can share one model.
     */
    @FormUrlEncoded
    @POST("getCompanyListOrderConfirmed")
    Call<JsonArrayResponse<CompanyListModal>> getCompanyListPushNotification(@Field("manager_id") String managerId, @Field("start_limit") String startLimit);

    /**
     * The only call here that parses a StatisticsModel, and it takes just the manager id.
     */
    @FormUrlEncoded
    @POST("getManagerStatistics")
    Call<JsonObjectResponse<StatisticsModel>> getManagerStatistics(@Field("manager_id") String managerId);

    @FormUrlEncoded
    @POST("getBookingDetail")
    Call<JsonObjectResponse<BookingListModel>> getBookingDetail(@Field("manager_id") String managerId, @Field("booking_id") String bookingId);

    /**
     * The status goes out as a string code, and the reply is parsed as one BookingListModel object
     * rather than a list.
     */
    @FormUrlEncoded
    @POST("postBookingStatus")
    Call<JsonObjectResponse<BookingListModel>> postBookingStatus(@Field("manager_id") String managerId, @Field("booking_id") String bookingId,
                                        @Field("booking_status") String bookingStatus);

    @FormUrlEncoded
    @POST("getMessageList")
    Call<JsonArrayResponse<MessagesModel>> getMessageList(@Field("manager_id") String managerId, @Field("start_limit") String limit);

    @FormUrlEncoded
    @POST("getBookingHours")
    Call<JsonArrayResponse<BookingHourListModel>> getBookingHours(@Field("manager_id") String managerId);

    @FormUrlEncoded
    @POST("getProductList")
    Call<JsonArrayResponse<ProductListModel>> getProductList(@Field("manager_id") String managerId, @Field("category_id") String categoryId
            , @Field("sub_category_id") String subCategoryId, @Field("start_limit") String start_limit);

    /**
     * Even a single product's detail is parsed as an array response, so callers read its first
     * element.
     */
    @FormUrlEncoded
    @POST("getProductDetail")
    Call<JsonArrayResponse<ProductDetailModel>> getProductDetail(@Field("manager_id") String managerId, @Field("product_id") String productId);

    @FormUrlEncoded
    @POST("getBookingList")
    Call<JsonArrayResponse<BookingListModel>> getBookingList(@Field("manager_id") String managerId, @Field("type") String type, @Field("start_limit") String startLimit);

    /**
     * The method name differs from the path: it posts to updateProduct and sends status and
     * format_detail along with the price.
     */
    @FormUrlEncoded
    @POST("updateProduct")
    Call<JsonArrayResponse> updateProductPrice(@Field("manager_id") String managerId,
                                               @Field("product_id") String productId,
                                               @Field("price") String price,
                                               @Field("status") String status,
                                               @Field("format_detail") String formatDetails);

    @FormUrlEncoded
    @POST("udpatecounterworkinghours")
    Call<JsonObjectResponse> updateCounterWorkingHours(@Field("manager_id") String managerId,
                                                       @Field("type") String type,
                                                       @Field("id") String id);

    @FormUrlEncoded
    @POST("updatecountertocomplete")
    Call<JsonObjectResponse> updateCounterToComplete(@Field("manager_id") String managerId,
                                                       @Field("id") String id,
                                                       @Field("remain_item") String remainItem);

    @FormUrlEncoded
    @POST("getManagerSetting")
    Call<JsonArrayResponse<ManagerSettingModel>> getManagerSetting(@Field("manager_id") String managerId);


    /**
     * action is a free string sent with the booking hour setting id; doAvailOrFullBookingSeat
     * below sends a seat count for the same id instead.
     */
    @FormUrlEncoded
    @POST("doUpdateNumberOfSeat")
    Call<JsonArrayResponse> doUpdateNumberOfSeat(@Field("manager_id") String managerId,
                                               @Field("booking_hour_setting_id") String bookingHourSettingId,
                                               @Field("action") String action);

    @FormUrlEncoded
    @POST("doAvailOrFullBookingSeat")
    Call<JsonArrayResponse> doAvailOrFullBookingSeat(@Field("manager_id") String managerId,
                                                 @Field("booking_hour_setting_id") String bookingHourSettingId,
                                                 @Field("number_of_seat") String numberOfSeat);


    /**
     * Takes no slot id, only the manager and a status string.
     */
    @FormUrlEncoded
    @POST("doEnableDisableTimeSlot")
    Call<JsonArrayResponse> doEnableDisableTimeSlot(@Field("manager_id") String managerId,
                                               @Field("time_slot_status") String timeSlotStatus);

    @FormUrlEncoded
    @POST("getworkinghours")
    Call<JsonArrayResponse<WorkingHourDetailModel>> getWorkingHours(@Field("manager_id") String managerId);

    @FormUrlEncoded
    @POST("getUserList")
    Call<JsonArrayResponse<UserListModel>> getUserListApi(@Field("manager_id") String managerId, @Field("start_limit") String startLimit);

    @FormUrlEncoded
    @POST("getCategoryList")
    Call<JsonArrayResponse<CategoryModel>> getCategoryListApi(@Field("manager_id") String managerId);

    @FormUrlEncoded
    @POST("getOrderList")
    Call<JsonArrayResponse<OrderListModel>> getOrderListApi(@Field("manager_id") String managerId, @Field("start_limit") String start_limit,
                                        @Field("type") String type);

    /**
     * postOrderStatusApi and postOrderStatusByRider send identical fields and parse the same type;
     * only the path differs, so the caller picks the route by method.
     */
    @FormUrlEncoded
    @POST("postOrderStatus")
    Call<JsonArrayResponse<OrderListModel>> postOrderStatusApi(@Field("manager_id") String managerId, @Field("order_id") String orderId,
                                                      @Field("order_status") String orderStatus,
                                                      @Field("rider_id") String riderId);

    @FormUrlEncoded
    @POST("postOrderStatusByRider")
    Call<JsonArrayResponse<OrderListModel>> postOrderStatusByRider(@Field("manager_id") String managerId, @Field("order_id") String orderId,
                                                           @Field("order_status") String orderStatus,
                                                           @Field("rider_id") String riderId);

    /**
     * The method name drops the V2 suffix that the path carries.
     */
    @FormUrlEncoded
    @POST("getOrderDetailV2")
    Call<JsonArrayResponse<OrderDetailModel>> getOrderDetailApi(@Field("manager_id") String managerId, @Field("order_id") String orderId);


    /**
     * Daily-menu orders use their own list and detail models rather than OrderListModel and
     * OrderDetailModel, and their status update below sends no rider_id.
     */
    @FormUrlEncoded
    @POST("getDailyMenuOrdersList")
    Call<JsonArrayResponse<DailyMenuOrderListModel>> getDailyMenuOrdersList(@Field("manager_id") String managerId,
                                                                    @Field("start_limit") String start_limit,
                                                                    @Field("type") String type);


    @FormUrlEncoded
    @POST("getDailyOrderDetail")
    Call<JsonArrayResponse<DailyMenuOrderDetailModel>> getDailyOrderDetail(@Field("manager_id") String managerId,
                                                                   @Field("order_id") String order_id);


    @FormUrlEncoded
    @POST("postDailyOrderStatus")
    Call<JsonArrayResponse<DailyMenuOrderDetailModel>> postDailyOrderStatus(@Field("manager_id") String managerId,
                                                                    @Field("order_id") String orderId,
                                                                    @Field("order_status") String orderStatus);


    /**
     * The note text travels as a form field, which Retrofit URL-encodes, so spaces and symbols in
     * it need no escaping by the caller.
     */
    @FormUrlEncoded
    @POST("postOrderNotesByManager")
    Call<JsonObjectResponse> postOrderNotesByManager(@Field("manager_id") String managerId, @Field("order_id") String orderId,
                                                          @Field("manager_order_notes") String manager_order_notes);

    /**
     * loginApi and riderLoginApi post the same six fields to the same doLogin path and differ only
     * in parsing the reply as UserModel or RiderModel, so the caller must pick the method that
     * matches the user_type it sends.
     */
    @FormUrlEncoded
    @POST("doLogin")
    Call<JsonArrayResponse<UserModel>> loginApi(@Field("email") String email, @Field("password") String password,
                                                            @Field("user_type") String userType, @Field("device_type") String deviceType,
                                                            @Field("device_token") String deviceToken, @Field("lang_code") String langCode);

    @FormUrlEncoded
    @POST("doLogin")
    Call<JsonArrayResponse<RiderModel>> riderLoginApi(@Field("email") String email, @Field("password") String password,
                                                @Field("user_type") String userType, @Field("device_type") String deviceType,
                                                @Field("device_token") String deviceToken, @Field("lang_code") String langCode);


    /**
     * Sends the device type and token keyed by manager_id, the same two device fields the login
     * calls carry.
     */
    @FormUrlEncoded
    @POST("doUpdateDeviceToken")
    Call<JsonArrayResponse> doUpdateDeviceToken(@Field("manager_id") String managerId,
                                               @Field("device_type") String deviceType,
                                               @Field("device_token") String deviceToken);

    /**
     * Sends the same fields as getOrderListApi plus rider_id, and parses the same OrderListModel
     * list that RiderOrderListAdapter displays.
     */
    @FormUrlEncoded
    @POST("getRiderOrderList")
    Call<JsonArrayResponse<OrderListModel>> getRiderOrderList(@Field("manager_id") String managerId,
                                                                       @Field("start_limit") String start_limit,
                                                                       @Field("type") String type,
                                                                       @Field("rider_id") String rider_id);

}
