package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * Same question payload as SubmitQuestionResp.
 */
public class BackQuestionResp extends SubmitQuestionResp {
}
