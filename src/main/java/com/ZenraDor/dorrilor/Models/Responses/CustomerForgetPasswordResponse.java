/*
 * Has no members; parsing fills only what StatusResponse declares.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class CustomerForgetPasswordResponse extends StatusResponse {
}
