package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * Same body as LoginResp: status, message and the new user under "result".
 */
public class RegisterResp extends LoginResp {
}
