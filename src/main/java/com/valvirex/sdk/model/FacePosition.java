package com.valvirex.sdk.model;

import java.io.Serializable;

public class FacePosition implements Serializable {
}
