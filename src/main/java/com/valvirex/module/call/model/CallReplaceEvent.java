package com.valvirex.module.call.model;

public class CallReplaceEvent {
}
