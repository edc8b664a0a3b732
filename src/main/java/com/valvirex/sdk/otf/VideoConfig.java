/*
 * Source-only annotation, discarded at compile time, holding two resolution strings written as
 * width_height.
 */
package com.valvirex.sdk.otf;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoConfig {
  String VD_640x360 = "640_360";
  String VD_1280x720 = "1280_720";
}
