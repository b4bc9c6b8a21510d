/*
 * Application class that adds nothing to BBSApplication and inherits all of its behavior.
 */
package com.zenmenix.liba.application;

import com.zenmenix.bbsframework.BBSApplication;

public class BFApplication extends BBSApplication {

}
