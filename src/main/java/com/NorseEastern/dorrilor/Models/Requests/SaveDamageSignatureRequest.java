/*
 * Gson request body for saving an inspection signature. The annotations give each field its JSON
 * key and mark it for a Gson that only serializes exposed fields, and with no getters or setters
 * the constructor is the only way values enter.
 */
package com.NorseEastern.dorrilor.Models.Requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/** Inspection signature: type "1" at rental start (rental "0"), "2" at rental end (reservation "0"). */
public class SaveDamageSignatureRequest {

    @SerializedName("RentalId")
    @Expose
    private String rentalId;
    /** PNG, Base64 with line breaks. */
    @SerializedName("Signature")
    @Expose
    private String signature;
    @SerializedName("SignatureType")
    @Expose
    private String signatureType;
    @SerializedName("ReservationId")
    @Expose
    private String reservationId;

    /**
     * All four arguments are strings, so the compiler cannot catch a wrong order; it must be
     * rental id, signature, type, then reservation id.
     */
    public SaveDamageSignatureRequest(String rentalId, String signature, String signatureType, String reservationId) {
        this.rentalId = rentalId;
        this.signature = signature;
        this.signatureType = signatureType;
        this.reservationId = reservationId;
    }
}
