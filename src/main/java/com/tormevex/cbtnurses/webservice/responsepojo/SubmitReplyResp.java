package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * Same body as ForgotPassResp: status and message.
 */
public class SubmitReplyResp extends ForgotPassResp {
}
