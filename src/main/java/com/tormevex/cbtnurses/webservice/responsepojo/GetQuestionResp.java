package com.tormevex.cbtnurses.webservice.responsepojo;

/**
 * Same question payload as SubmitQuestionResp.
 */
public class GetQuestionResp extends SubmitQuestionResp {
}
