package com.valvirex.module.call.data;

public enum FECCCommand {
    TURN_LEFT, TURN_RIGHT, TILT_UP, TILT_DOWN, ZOOM_IN, ZOOM_OUT, STOP
}
