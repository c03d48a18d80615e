/*
 * Gson request body for reporting vehicle damage at an inspection. It carries rental, customer,
 * reservation and vehicle ids, a description, the device's IP address and coordinates, and the
 * end-of-rental flag, plus a list of ReportedDamageImage entries that serialize as a nested JSON
 * array. Values are fixed by the two constructors, since neither class has setters or getters, so
 * serialization is the only reader.
 */
package com.NorseEastern.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** Inspection at rental start (rental 0, IsEndRental false) or end. */
public class SaveInspectionDamageRequest {

    @SerializedName("RentalId")
    @Expose
    private Integer rentalId;
    @SerializedName("CustomerId")
    @Expose
    private Integer customerId;
    @SerializedName("DamageDescription")
    @Expose
    private String damageDescription;
    /**
     * The JSON key comes from the annotation, so renaming this field leaves the wire name
     * "IPAddress" unchanged.
     */
    @SerializedName("IPAddress")
    @Expose
    private String iPAddress;
    @SerializedName("IsEndRental")
    @Expose
    private Boolean isEndRental;
    /**
     * Coordinates travel as strings, exactly as the caller formatted them.
     */
    @SerializedName("Latitude")
    @Expose
    private String latitude;
    @SerializedName("Longitude")
    @Expose
    private String longitude;
    /**
     * The caller's list is kept by reference, so entries added to it before serialization are sent
     * too.
     */
    @SerializedName("ReportedDamageImages")
    @Expose
    private List<ReportedDamageImage> reportedDamageImages;
    @SerializedName("ReservationId")
    @Expose
    private Integer reservationId;
    @SerializedName("VehicleId")
    @Expose
    private Integer vehicleId;

    /**
     * Ten positional arguments with runs of the same type, such as the trailing reservation and
     * vehicle ids, so the compiler cannot catch a swapped pair.
     */
    public SaveInspectionDamageRequest(Integer rentalId, Integer customerId, String damageDescription, String iPAddress,
                                       Boolean isEndRental, String latitude, String longitude,
                                       List<ReportedDamageImage> reportedDamageImages, Integer reservationId, Integer vehicleId) {
        this.rentalId = rentalId;
        this.customerId = customerId;
        this.damageDescription = damageDescription;
        this.iPAddress = iPAddress;
        this.isEndRental = isEndRental;
        this.latitude = latitude;
        this.longitude = longitude;
        this.reportedDamageImages = reportedDamageImages;
        this.reservationId = reservationId;
        this.vehicleId = vehicleId;
    }

    /** One side's photo (or the video, or an extra photo) and its reported damage id. */
    public static class ReportedDamageImage {

        @SerializedName("ReportDamageId")
        @Expose
        private Integer reportDamageId;
        @SerializedName("ImageDescription")
        @Expose
        private String imageDescription;
        @SerializedName("ImageNumber")
        @Expose
        private Integer imageNumber;
        @SerializedName("ReportedDamageImage")
        @Expose
        private String reportedDamageImage;

        public ReportedDamageImage(Integer reportDamageId, String imageDescription, Integer imageNumber, String reportedDamageImage) {
            this.reportDamageId = reportDamageId;
            this.imageDescription = imageDescription;
            this.imageNumber = imageNumber;
            this.reportedDamageImage = reportedDamageImage;
        }
    }
}
