/*
 * Declares the Retrofit service interface for the self-service carshare back end. Each method maps
 * one HTTP verb and relative path to a Call, whose response body the Retrofit instance's converter
 * (Gson in RetrofitFactory) turns into the named response class. Inputs travel as a JSON @Body, as
 * @Query parameters, or as a multipart part, and nothing is sent until the caller invokes execute
 * or enqueue. The paths have no leading slash, so they resolve beneath the base URL's path instead
 * of replacing it.
 */
package com.ZenraDor.dorrilor.Network;

import com.NorseEastern.dorrilor.Models.Requests.SaveDamageSignatureRequest;
import com.NorseEastern.dorrilor.Models.Requests.SaveInspectionDamageRequest;
import com.NorseEastern.dorrilor.Models.Responses.SaveDamageSignatureResponse;
import com.NorseEastern.dorrilor.Models.Responses.SaveInspectionDamageResponse;
import com.ZenraDor.dorrilor.Models.Requests.AddCustomerCreditCardRequest;
import com.ZenraDor.dorrilor.Models.Requests.CancelReservationRequest;
import com.ZenraDor.dorrilor.Models.Requests.ChangeCustomerPasswordRequest;
import com.ZenraDor.dorrilor.Models.Requests.CheckVehicleBoundaryRequest;
import com.ZenraDor.dorrilor.Models.Requests.CreateReservationRequest;
import com.ZenraDor.dorrilor.Models.Requests.CustomerForgetPasswordRequest;
import com.ZenraDor.dorrilor.Models.Requests.EndRentalRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetLocationsByAvailableVehiclesRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetRentalsRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetReservationsRequest;
import com.ZenraDor.dorrilor.Models.Requests.GetVehicleCalendarRequest;
import com.ZenraDor.dorrilor.Models.Requests.LoginRequest;
import com.ZenraDor.dorrilor.Models.Requests.QuickCustomerRegistrationRequest;
import com.ZenraDor.dorrilor.Models.Requests.SaveReportedDamagesRequest;
import com.ZenraDor.dorrilor.Models.Requests.SaveReportedDamagesVideoRequest;
import com.ZenraDor.dorrilor.Models.Requests.StartRentalRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateAgreementRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateCustomerRequest;
import com.ZenraDor.dorrilor.Models.Requests.UpdateReservationRequest;
import com.ZenraDor.dorrilor.Models.Responses.CancelReservationResponse;
import com.ZenraDor.dorrilor.Models.Responses.ChangeCustomerPasswordResponse;
import com.ZenraDor.dorrilor.Models.Responses.CheckIfRentalCanStartResponse;
import com.ZenraDor.dorrilor.Models.Responses.CheckVehicleBoundaryResponse;
import com.ZenraDor.dorrilor.Models.Responses.CreateReservation.CreateReservationResponse;
import com.ZenraDor.dorrilor.Models.Responses.CustomerForgetPasswordResponse;
import com.ZenraDor.dorrilor.Models.Responses.EndRentalResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetActiveReservation.GetActiveReservationsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetCountriesResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetCurrencySymbolResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerCreditCardResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetCustomerResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationCurrentDateTimeResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetLocationsByAvailableVehicles.GetLocationsByAvailableVehicles;
import com.ZenraDor.dorrilor.Models.Responses.GetMembershipTypesResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetPayMethodsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetRentalsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetReservationsResponse;
import com.ZenraDor.dorrilor.Models.Responses.GetVehicleCalendarResponse;
import com.ZenraDor.dorrilor.Models.Responses.LockVehicleResponse;
import com.ZenraDor.dorrilor.Models.Responses.LoginResponse;
import com.ZenraDor.dorrilor.Models.Responses.QuickCustomerRegistrationResponse;
import com.ZenraDor.dorrilor.Models.Responses.RemoteStartVehicleResponse;
import com.ZenraDor.dorrilor.Models.Responses.SaveReportedDamagesResponse;
import com.ZenraDor.dorrilor.Models.Responses.SaveReportedDamagesVideoResponse;
import com.ZenraDor.dorrilor.Models.Responses.SelfServiceGetRegistrationPolicesResponse;
import com.ZenraDor.dorrilor.Models.Responses.StartRentalResponse;
import com.ZenraDor.dorrilor.Models.Responses.UnLockVehicleResponse;
import com.ZenraDor.dorrilor.Models.Responses.UpdateAgreementResponse;
import com.ZenraDor.dorrilor.Models.Responses.UpdateCustomerResponse;
import com.ZenraDor.dorrilor.Models.Responses.UpdateReservationResponse;
import com.ZenraDor.dorrilor.Models.Responses.UploadCustomerScannedFileResponse;
import com.dorrilor.hertz.callBacks.UpdateCustomerAndAddCredit;
import com.dorrilor.hertz.callBacks.UpdateCustomerCredit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit.create(APIs.class) supplies the implementation. Each returned Call can be executed only
 * once, so a retry needs clone().
 */
public interface APIs {



    /**
     * The request object is serialized by the converter into the JSON body of the POST.
     */
    @POST("Reservation/CancelReservation")
    Call<CancelReservationResponse> CancelReservation(@Body CancelReservationRequest request);

    @POST ("Customer/CustomerChangePassword")
    Call<ChangeCustomerPasswordResponse> ChangeCustomerPassword (@Body ChangeCustomerPasswordRequest request);

    @GET("Rental/CheckIfRentalCanStart")
    Call<CheckIfRentalCanStartResponse> CheckIfRentalCanStart (@Query("reservationId") Integer reservationId);

    @POST("Reservation/CreateReservation")
    Call<CreateReservationResponse> CreateReservation (@Body CreateReservationRequest request);

    @POST ("Customer/SendPasswordResetLink")
    Call<CustomerForgetPasswordResponse> CustomerForgetPassword (@Body CustomerForgetPasswordRequest request);

    @POST ("Rental/EndRental")
    Call<EndRentalResponse>EndRental (@Body EndRentalRequest request);

    @GET ("Reservation/GetActiveReservation ")
    Call<GetActiveReservationsResponse> GetActiveReservations (@Query("customerId") Integer customerId);

    /**
     * Takes no parameters, so the response depends only on the path and the headers the client
     * adds.
     */
    @GET ("Setting/GetCountries")
    Call<GetCountriesResponse> GetCountries ();

    @GET("Setting/GetCurrencySymbol")
    Call<GetCurrencySymbolResponse> GetCurrencySymbol (@Query("locationId") Integer locationId);

    @GET("Customer/GetCustomer")
    Call<GetCustomerResponse> GetCustomer (@Query("customerId") Integer customerId);


    @GET("Setting/GetLocationCurrentDateTime")
    Call<GetLocationCurrentDateTimeResponse> GetLocationCurrentDateTime (@Query("locationId") Integer locationId);

    /**
     * The availability search is a POST with a JSON body rather than a GET with query parameters,
     * so its criteria travel in GetLocationsByAvailableVehiclesRequest.
     */
    @POST("Vehicle/GetLocationsByAvailableVehicles")
    Call<GetLocationsByAvailableVehicles> GetLocationsByAvailableVehicles (@Body GetLocationsByAvailableVehiclesRequest request);

    @GET("SelfService/GetMemberShipPackage")
    Call<GetMembershipTypesResponse> GetMembershipTypes (@Query("locationId") Integer locationId);

    @GET("Setting/GetPayMethods ")
    Call<GetPayMethodsResponse> GetPayMethods ();

    @GET("SelfService/GetRegistrationPolices")
    Call<SelfServiceGetRegistrationPolicesResponse> GetRegistrationPolices ();

    @POST ("Rental/GetRentals")
    Call<GetRentalsResponse> GetRentals (@Body GetRentalsRequest request);

    @POST("Reservation/GetReservations ")
    Call<GetReservationsResponse> GetReservations (@Body GetReservationsRequest request);

    @POST ("Vehicle/GetVehicleCalendar")
    Call<GetVehicleCalendarResponse> GetVehicleCalendar (@Body GetVehicleCalendarRequest request);

    /**
     * The vehicle control calls (lock, remote start, unlock) are POSTs with no body; the vehicleId
     * goes only in the query string.
     */
    @POST("GpsControl/LockAndImmobilizeVehicle")
    Call<LockVehicleResponse> LockVehicle(@Query("vehicleId") Integer vehicleId);

    @POST("Customer/CustomerLogin")
    Call<LoginResponse> Login (@Body LoginRequest request);

    @POST("Customer/QuickCustomerRegistration")
    Call<QuickCustomerRegistrationResponse> QuickCustomerRegistration (@Body QuickCustomerRegistrationRequest request);

    @POST("GpsControl/RemoteStartVehicle ")
    Call<RemoteStartVehicleResponse> RemoteStartVehicle (@Query("vehicleId") Integer vehicleId);

     /**
      * This method and SaveReportedDamagesVideo post to the same path and differ only in their
      * request and response classes. The server therefore receives whatever JSON shape the chosen
      * request type serializes to.
      */
     @POST("Damage/MobileAgentSaveReportedDamages")
    Call<SaveReportedDamagesResponse> SaveReportedDamages(@Body SaveReportedDamagesRequest request);

    @POST("Damage/MobileAgentSaveReportedDamages")
    Call<SaveReportedDamagesVideoResponse> SaveReportedDamagesVideo(@Body SaveReportedDamagesVideoRequest request);

    @POST("Rental/StartRental")
    Call<StartRentalResponse> StartRental (@Body StartRentalRequest request);

    @POST("GpsControl/UnLockAndEnableVehicle")
    Call<UnLockVehicleResponse> UnLockVehicle(@Query("vehicleId") Integer vehicleId);

    /**
     * The method name and the path differ: UpdateAgreement posts to Rental/UpdateRental.
     */
    @POST  ("Rental/UpdateRental")
    Call<UpdateAgreementResponse> UpdateAgreement (@Body UpdateAgreementRequest request);

    @POST("Customer/UpdateCustomer")
    Call<UpdateCustomerResponse> UpdateCustomer (@Body UpdateCustomerRequest request);

    @POST("Reservation/UpdateReservation")
    Call<UpdateReservationResponse> UpdateReservation (@Body UpdateReservationRequest request);

    /**
     * Adding a card returns GetCustomerCreditCardResponse, not a response type specific to the
     * add.
     */
    @POST("Customer/AddCustomerCreditCard")
    Call<GetCustomerCreditCardResponse> addCustomerCreditCardResponse(@Body AddCustomerCreditCardRequest request);

    @POST("Rental/CheckVehicleBoundary")
    Call<CheckVehicleBoundaryResponse> checkVehicleBoundary(@Body CheckVehicleBoundaryRequest request);

    /**
     * This path has no controller segment, unlike the others, so it resolves directly under the
     * base path.
     */
    @POST("SaveDamageSignature")
    Call <SaveDamageSignatureResponse> saveDamageSignature(@Body SaveDamageSignatureRequest request);

    @POST("Damage/SaveInspectionDamage")
    Call<SaveInspectionDamageResponse> saveInspectionDamage(@Body SaveInspectionDamageRequest request);

    /**
     * Two overloads named updateCustomerCredit post to the same endpoint as UpdateCustomer. Java
     * chooses between them by the static type of the argument, and each sends only the fields its
     * own request class serializes.
     */
    @POST("Customer/UpdateCustomer")
    Call<UpdateCustomerResponse> updateCustomerCredit(@Body UpdateCustomerCredit request);

    @POST("Customer/UpdateCustomer")
    Call<UpdateCustomerResponse> updateCustomerCredit(@Body UpdateCustomerAndAddCredit request);

    @Multipart
    @POST("Uploader/UploadCustomerScannedFile")
    Call<UploadCustomerScannedFileResponse> uploadCustomerScannedFile(@Part MultipartBody.Part file, @Query("CustomerId") Integer customerId);







}
