/*
 * An empty subclass, so everything parsed lives in the inherited StatusResponse fields.
 */
package com.ZenraDor.dorrilor.Models.Responses;

public class ChangeCustomerPasswordResponse extends StatusResponse {
}
