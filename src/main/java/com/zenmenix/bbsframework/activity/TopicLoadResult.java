/*
 * Carries threads, page info and, on refresh only, sections from TopicLoadTask's background step
 * to onPostExecute.
 */
package com.zenmenix.bbsframework.activity;

import java.util.ArrayList;

import com.zenmenix.bbsframework.data.model.ParseResult;

final class TopicLoadResult {
   ArrayList threads;
   ParseResult pageInfo;
   ArrayList sections;
}
