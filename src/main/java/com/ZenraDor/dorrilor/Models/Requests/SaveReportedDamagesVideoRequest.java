package com.ZenraDor.dorrilor.Models.Requests;

/** Body type of APIs.SaveReportedDamagesVideo, which nothing calls; it sends {}. */
public class SaveReportedDamagesVideoRequest {
}
