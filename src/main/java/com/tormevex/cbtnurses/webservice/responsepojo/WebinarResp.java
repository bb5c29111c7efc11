package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * Same body as OnlineCourseResp: status, message and link.
 */
public class WebinarResp extends OnlineCourseResp {
}
